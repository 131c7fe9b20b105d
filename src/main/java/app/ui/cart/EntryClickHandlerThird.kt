/*
 * Handles a tap on an online order entry. It first passes null to setSearchText for the shared
 * search state, then reports the tapped entry and the index fixed at construction to onSelect.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

internal class EntryClickHandlerThird(private val onSelect: (OnlineOrderEntryUiModel, Int) -> Unit, private val index: Int, private val searchText: MutableState<String?>) : (OnlineOrderEntryUiModel) -> Unit {
    fun onEntryTapped(entry: OnlineOrderEntryUiModel) {
        setSearchText(searchText, null)
        onSelect(entry, index)
    }

    override fun invoke(entry: OnlineOrderEntryUiModel) {
        onEntryTapped(entry)
    }
}
