package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

internal class EntrySelectionHandler(
    private val onSelect: (OnlineOrderEntryUiModel, Int) -> Unit,
    private val index: Int,
    private val searchText: MutableState<String?>
) : (OnlineOrderEntryUiModel) -> Unit {
    /**
     * The search text is cleared before the selection callback runs, so the callback sees no
     * active search.
     */
    override fun invoke(entry: OnlineOrderEntryUiModel) {
        setSearchText(searchText, null)
        onSelect(entry, index)
    }
}
