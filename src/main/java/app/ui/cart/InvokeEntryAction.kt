/*
 * Binds one online order entry to an action, giving a no-argument callback that calls action with
 * that entry.
 */
package app.ui.cart

import app.order.ui.OnlineOrderEntryUiModel

internal class InvokeEntryAction(
    private val action: (OnlineOrderEntryUiModel) -> Unit,
    private val entry: OnlineOrderEntryUiModel,
) : () -> Unit {
    fun invokeEntry() {
        action(entry)
    }

    override fun invoke(): Unit {
        invokeEntry()
    }
}
