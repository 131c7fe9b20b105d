/*
 * Wraps an action so that, after it runs, true is passed to setActionFlag on the held state.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState

private class ActionThenSetTrue(
    private val action: () -> Unit,
    private val state: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        action()
        state.setActionFlag(true)
    }
}
