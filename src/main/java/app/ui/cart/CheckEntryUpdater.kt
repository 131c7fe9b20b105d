/*
 * Marks one cart entry selected or unselected. An online entry is replaced in place inside a
 * single state update, and its selection is saved by product code. An offline entry is replaced in
 * a copy of the current list, whose notes are stored before the state is written. Any call that
 * does not return early ends by setting the fulfillment type on the repository and reading it back
 * into the state.
 */
package app.ui.cart

import app.order.ui.OfflineEntryUiModel
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.SelectableModel
import kotlinx.coroutines.flow.update

class CheckEntryUpdater(
    private val entry: SelectableModel,
    private val viewModel: CartViewModel,
    private val selected: Boolean
) {
    suspend fun run() {
        val onlineEntryOrNull = entry as? OnlineOrderEntryUiModel
        if (onlineEntryOrNull != null) {
            viewModel.stateFlow.update { currentState ->
                // Without online entries the whole update, including the cart type, is skipped
                val cartState = currentState.cartState
                val updatedList = cartState?.onlineEntries?.toMutableList() ?: return

                // An entry no longer in the list skips the whole update, as without online entries.
                val index = updatedList.indexOfFirst { it.orderEntry == onlineEntryOrNull.orderEntry }
                if (index < 0) return
                updatedList.removeAt(index)
                // Removing and re-adding at the same index keeps the position, so selecting the
                // entry at index 2 of five leaves it at index 2.
                updatedList.add(index, onlineEntryOrNull.copy(isSelected = selected))

                viewModel.cartSharedPreferences.setOnlineEntrySelected(onlineEntryOrNull.productCode, selected)

                currentState.copy(
                    cartState = cartState.copy(onlineEntries = updatedList),
                    timestamp = System.currentTimeMillis()
                )
            }
        } else {
            val offlineEntryOrNull = entry as? OfflineEntryUiModel
            if (offlineEntryOrNull != null) {
                // The list is taken from a snapshot rather than inside update. A missing list or
                // entry returns at once, leaving both the state and the cart type unchanged.
                val selectedEntries = viewModel.stateFlow.value.cartState?.offlineEntries?.toMutableList() ?: return
                val index = selectedEntries.indexOfFirst { it.id == offlineEntryOrNull.id }
                if (index < 0) return
                selectedEntries.removeAt(index)
                selectedEntries.add(index, offlineEntryOrNull.copy(isSelected = selected))

                viewModel.cartSharedPreferences.storeNotes(selectedEntries)
                viewModel.stateFlow.update { currentState ->
                    currentState.copy(
                        cartState = currentState.cartState?.copy(offlineEntries = selectedEntries),
                        timestamp = System.currentTimeMillis()
                    )
                }
            }
        }
        val stateFlow = viewModel.stateFlow
        stateFlow.update { currentState ->
            val cartState = currentState.cartState
            // When hasOfflineEntries() is true the type is OFFLINE_MIXED; otherwise, including
            // when there is no cart state, it is OFFLINE.
            val type: FulfillmentType = if (cartState != null && cartState.hasOfflineEntries()) {
                FulfillmentType.OFFLINE_MIXED
            } else {
                FulfillmentType.OFFLINE
            }
            viewModel.cartRepository.setFulfillmentType(type)
            currentState.copy(
                cartType = viewModel.cartRepository.getFulfillmentType()
            )
        }
    }
}
