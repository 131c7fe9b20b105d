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
            // The stored position is kept within 0..size, so the entry goes at the end when the list has shrunk.
            currentOfflineEntries.toMutableList().apply { add(listPosition.toInt().coerceIn(0, size), offlineEntry) }.toList()
        } else {
            currentOfflineEntries + offlineEntry
        }
        // The new list is only persisted here; the state flow is not updated by this action.
        viewModel.viewModelScope.launch {
            viewModel.cartSharedPreferences.storeNotes(offlineEntries)
        }
    }
}
