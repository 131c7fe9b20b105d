/*
 * A no-argument callback that passes true to setFlag on the held state.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState

private class BooleanTrueSetter(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.setFlag(true)
    }
}
