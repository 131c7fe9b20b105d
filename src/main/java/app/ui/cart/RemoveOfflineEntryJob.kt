/*
 * Sets the removing-offline-entry flag for three seconds, then clears it, suspending the calling
 * coroutine for that whole time.
 */
package app.ui.cart

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class RemoveOfflineEntryJob(private val viewModel: CartViewModel) {
    suspend fun run() {
        viewModel.stateFlow.update { state ->
            state.copy(
                removingOfflineEntry = true
            )
        }

        delay(3000)

        viewModel.stateFlow.update { state ->
            state.copy(
                removingOfflineEntry = false
            )
        }
    }
}
