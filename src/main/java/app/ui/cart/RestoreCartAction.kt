package app.ui.cart

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RestoreCartAction(private val viewModel: CartViewModel, private val scope: CoroutineScope) {
    fun run() {
        // Only the first entry of viewModel.offlineEntries is restored; with none, nothing
        // happens.
        val offlineEntry = viewModel.offlineEntries.firstOrNull() ?: return
        val currentOfflineEntries = viewModel.stateFlow.value.cartState?.offlineEntries ?: emptyList()
        val listPosition = offlineEntry.listPosition
        val offlineEntries = if (listPosition != null) {
            // The stored position must lie within 0..size, otherwise add throws.
            currentOfflineEntries.toMutableList().apply { add(listPosition.toInt(), offlineEntry) }.toList()
        } else {
            currentOfflineEntries + offlineEntry
        }
        // The new list is only persisted here; the state flow is not updated by this action.
        viewModel.viewModelScope.launch {
            viewModel.cartSharedPreferences.storeNotes(offlineEntries)
        }
    }
}
