/*
 * Handles a quantity change for one online order entry. It first passes null to setSearchText for
 * the shared search state, then reports the new quantity and the stored index to onChange.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

internal class QuantityChangeHandlerAlt(
    private val onChange: (OnlineOrderEntryUiModel, Int, Int) -> Unit,
    private val entry: OnlineOrderEntryUiModel,
    private val index: Int,
    private val searchText: MutableState<String?>,
) : (OnlineOrderEntryUiModel, Int) -> Unit {
    fun onQuantityChangedAlt(ignoredEntry: OnlineOrderEntryUiModel, quantity: Int) {
        setSearchText(searchText, null)
        // onChange receives the entry captured at construction, not the one passed to invoke.
        onChange(entry, quantity, index)
    }

    override fun invoke(changedEntry: OnlineOrderEntryUiModel, quantity: Int) {
        onQuantityChangedAlt(changedEntry, quantity)
    }
}
