/*
 * Callback that sets the shared Boolean state to false when invoked.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState

private class ResetFlagAction(
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        flag.value = false
    }
}
