/*
 * Handles selection of an online entry by clearing the shared search text first. It then forwards
 * the entry, together with the index fixed at construction, to onEntrySelected.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

internal class EntrySelectionHandler2(
    private val onEntrySelected: (OnlineOrderEntryUiModel, Int) -> Unit,
    private val index: Int,
    private val searchText: MutableState<String?>
) : (OnlineOrderEntryUiModel) -> Unit {
    override fun invoke(entry: OnlineOrderEntryUiModel) {
        searchText.value = null
        onEntrySelected(entry, index)
    }

}
