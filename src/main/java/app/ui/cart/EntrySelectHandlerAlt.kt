/*
 * Handles a click on an online order entry. It passes null to setSearchText for the shared search
 * state first, then hands the entry and the index fixed at construction to onSelect.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

internal class EntrySelectHandlerAlt(private val onSelect: (OnlineOrderEntryUiModel, Int) -> Unit, private val index: Int, private val searchText: MutableState<String?>) : (OnlineOrderEntryUiModel) -> Unit {
    fun onEntryClicked(entry: OnlineOrderEntryUiModel) {
        setSearchText(searchText, null)
        onSelect(entry, index)
    }

    override fun invoke(entry: OnlineOrderEntryUiModel) {
        onEntryClicked(entry)
    }
}
