/*
 * Applies one cart result to the view model's state. It reads the connection state once, then
 * launches a coroutine that reports the cart and fetches basket placements. It then writes
 * loading, error, cart and timestamp into the state flow and fires a basket tracking event. The
 * launch does not suspend, so the state update and tracking go ahead without waiting for
 * placements.
 */
package app.ui.cart

import androidx.lifecycle.viewModelScope
import app.error.UiError
import app.order.ui.CartUiModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class CartStateCollector(private val viewModel: CartViewModel, private val isRefreshing: Boolean) {
    suspend fun collect(cartState: CartUiModel?, error: UiError?) {
        // This snapshot is read once before the launch, so the coroutine and the error field below
        // see the same value.
        val isDisconnected = viewModel.connectivityHandler.connectivityState().value.connectionState == "DISCONNECTED"
        viewModel.viewModelScope.launch {
            if (error == null) {
                if (!isDisconnected) {
                    val cart = cartState?.cart
                    if (cart != null) {
                        viewModel.onCartChanged(cart)
                    }
                    val entries = cart?.entries
                    val productList = entries?.mapNotNull { entry -> entry.product }
                    val prices = entries?.mapNotNull { entry -> entry.basePrice?.value }
                    // Null prices, quantities and codes drop out separately, so the arrays can
                    // differ in length; three entries with one null base price give two prices.
                    val priceArray = (prices ?: emptyList()).toTypedArray()
                    val quantityArray = entries?.mapNotNull { entry -> entry.quantity }?.toTypedArray()
                    if (productList != null && quantityArray != null) {
                        val productCodes = productList.mapNotNull { it.code }.toTypedArray()
                        // Placements are fetched once for this cart snapshot, after initialization reports true.
                        viewModel.aswCriteo.criteoInitialization.first { it }
                        viewModel.aswCriteo.fetchBasketPlacements(
                            productCodes,
                            prices = priceArray,
                            quantities = quantityArray
                        )
                    }
                }
            }
        }

        viewModel.stateFlow.update { state ->
            state.copy(
                isLoading = false,
                error = if (isDisconnected) null else error,
                cartState = cartState,
                timestamp = System.currentTimeMillis(),
                isRefreshing = isRefreshing
            )
        }

        CartViewModel.trackGardetorBasketListEventStatic(viewModel)
    }
}
