/*
 * Labels an offline entry by joining its index, its id and the cart's offline entry count with no
 * separators, e.g. 3, x and 5 give 3x5.
 */
package app.ui.cart

import app.order.ui.OfflineEntryUiModel

internal class EntryLabelMapper(private val state: CartUiState) : (Int, OfflineEntryUiModel) -> String {
    fun buildEntryLabel(index: Int, entry: OfflineEntryUiModel): String = "${index}${entry.id}${state.cartState?.offlineEntries?.size ?: 0}"

    override fun invoke(index: Int, entry: OfflineEntryUiModel) = buildEntryLabel(index, entry)
}
