/*
 * Handles selection of an online order entry. It first passes null to setSearchText for the shared
 * search state, then calls onSelect with the selected entry and the index captured at
 * construction.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

internal class EntrySelectHandlerSecond(
    private val onSelect: (OnlineOrderEntryUiModel, Int) -> Unit,
    private val index: Int,
    private val searchText: MutableState<String?>,
) : (OnlineOrderEntryUiModel) -> Unit {
    fun onEntrySelectedAlt(entry: OnlineOrderEntryUiModel) {
        setSearchText(searchText, null)
        onSelect(entry, index)
    }

    override fun invoke(entry: OnlineOrderEntryUiModel) {
        onEntrySelectedAlt(entry)
    }
}
