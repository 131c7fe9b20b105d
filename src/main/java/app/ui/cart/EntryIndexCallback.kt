/*
 * Adapts a callback needing an entry, quantity and index into one taking an entry and quantity,
 * using the entry and index stored at construction.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

internal class EntryIndexCallback(
    private val onQuantity: (
        OnlineOrderEntryUiModel, Int, Int
    ) -> Unit, private val entry: OnlineOrderEntryUiModel,
    private val index: Int,
    private val searchText: MutableState<String?>
) : (OnlineOrderEntryUiModel, Int) -> Unit {
    override fun invoke(
        unusedEntry: OnlineOrderEntryUiModel,
        quantity: Int
    ) {
        // The search state goes to setSearchText with null before the quantity is forwarded, and
        // the entry argument is ignored.
        setSearchText(searchText, null)
        onQuantity(entry, quantity, index)
    }
}
