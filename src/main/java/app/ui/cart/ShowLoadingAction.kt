/*
 * Switches the state to loading and clears the removing-offline-entry flag in one update.
 */
package app.ui.cart

import kotlinx.coroutines.flow.update

class ShowLoadingAction(private val viewModel: CartViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.stateFlow.update { currentState ->
            currentState.copy(
                isLoading = true,
                removingOfflineEntry = false
            )
        }
    }
}
