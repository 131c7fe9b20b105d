/*
 * Callback that sets the shared Boolean state to true when invoked.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState

private class SetFlagTrueAction(
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        flag.value = true
    }
}
