/*
 * Binds one online order entry to an action, so invoking this no-argument callback calls action
 * with that stored entry.
 */
package app.ui.cart

import app.order.ui.OnlineOrderEntryUiModel

internal class InvokeEntryActionThird(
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
