/*
 * Handles a quantity change for one online order entry. It passes null to setSearchText for the
 * shared search state, then calls onChange with the new quantity and the index fixed at
 * construction.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

internal class QuantityChangeHandler(private val onChange: (OnlineOrderEntryUiModel, Int, Int) -> Unit, private val entry: OnlineOrderEntryUiModel, private val index: Int, private val searchText: MutableState<String?>) : (OnlineOrderEntryUiModel, Int) -> Unit {
    fun onQuantityChanged(ignoredEntry: OnlineOrderEntryUiModel, quantity: Int) {
        setSearchText(searchText, null)
        // The entry handed to invoke is not forwarded here, so onChange receives the entry
        // captured at construction.
        onChange(entry, quantity, index)
    }

    override fun invoke(changedEntry: OnlineOrderEntryUiModel, quantity: Int) {
        onQuantityChanged(changedEntry, quantity)
    }
}
