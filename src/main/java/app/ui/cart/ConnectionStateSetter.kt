/*
 * Copies the given connectivity value into the loading flag, so true shows loading and false
 * clears it.
 */
package app.ui.cart

import kotlinx.coroutines.flow.update

internal class ConnectionStateSetter(private val viewModel: CartViewModel) : Function1<Boolean, Unit> {
    override fun invoke(connected: Boolean) {
        viewModel.stateFlow.update { state ->
            state.copy(
                isLoading = connected
            )
        }
    }
}
