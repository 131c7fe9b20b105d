/*
 * Labels an offline entry from its index, its id and the current offline entry count, written back
 * to back.
 */
package app.ui.cart

import app.order.ui.OfflineEntryUiModel

internal class EntryLabelMapperAlt(private val state: CartUiState) : (Int, OfflineEntryUiModel) -> String {
    fun buildEntryLabelAlt(index: Int, entry: OfflineEntryUiModel): String {
        // A null cart state or entry list counts as 0, so 2 and x give 2x0.
        return "${index}${entry.id}${state.cartState?.offlineEntries?.size ?: 0}"
    }

    override fun invoke(index: Int, entry: OfflineEntryUiModel): String {
        return buildEntryLabelAlt(index, entry)
    }
}
