/*
 * Binds one entry to a click callback so a no-argument call forwards that entry.
 */
package app.ui.cart

import app.order.ui.OnlineOrderEntryUiModel

internal class EntryClickAction(
    private val onClick: (OnlineOrderEntryUiModel) -> Unit,
    private val entry: OnlineOrderEntryUiModel
) : () -> Unit {
    override fun invoke() {
        onClick(entry)
    }
}
