/*
 * Entry action that first asks the view model for return reasons for the entry's store, then
 * records the entry's index as selected.
 */
package app.ui.orders

import androidx.compose.runtime.MutableState
import ui.order.OrderEntriesUiModel

private class ItemSelectAction(
    private val viewModel: OrderDetailsViewModel,
    private val entry: OrderEntriesUiModel,
    private val index: Int,
    private val indexState: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        viewModel.loadReturnOrderReasons(entry.store)
        indexState.value = index
    }
}
