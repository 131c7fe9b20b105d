/*
 * Builds a string key by joining index, entry id and the offline entry count (0 when absent), e.g.
 * "2" + "a" + "3" gives "2a3".
 */
package app.ui.cart

import app.order.ui.OfflineEntryUiModel

private class EntryCountCombiner(
    private val cartUiState: CartUiState
) : (Int, OfflineEntryUiModel) -> String {
    override fun invoke(index: Int, entry: OfflineEntryUiModel): String {
        return "$index${entry.id}${cartUiState.cartState?.offlineEntries.orEmpty().size}"
    }

}
