/*
 * Turns an online order entry into one string and ignores the index argument.
 */
package app.ui.cart

import app.order.ui.OnlineOrderEntryUiModel

internal object EntryFormatter : (Int, OnlineOrderEntryUiModel) -> String {
    fun formatEntry(index: Int, entry: OnlineOrderEntryUiModel): String {
        // Fields are joined by single spaces, e.g. A1, 2 and 0 give "A1 2 0".
        return "${entry.productCode} ${entry.quantity} ${entry.entryNumber}"
    }

    override fun invoke(index: Int, entry: OnlineOrderEntryUiModel): String {
        return formatEntry(index, entry)
    }
}
