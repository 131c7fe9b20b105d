/*
 * Fetches shop details for one online entry's shop and writes either the converted seller info or
 * the request's error into the cart state.
 */
package app.ui.cart

import app.error.throwableToUiError
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.toSellerInfoUiModel
import com.gartetra.asw.consumer2.network.model.store.MarketShopDetail
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp

class SellerInfoLoader(
    private val entry: OnlineOrderEntryUiModel,
    private val viewModel: CartViewModel
) {
    suspend fun load() {
        val marketplaceController = KVApp.apis.marketplaceController
        // Without an order entry or shop id, no request is made and the state is unchanged.
        val orderEntry = entry.orderEntry ?: return
        val shopId = orderEntry.shopId ?: return
        val response = marketplaceController.getShopDetail(shopId)
        if (response.isSuccessful) {
            val body: MarketShopDetail? = response.body
            viewModel.stateFlow.update { currentState ->
                currentState.copy(
                    shopDetail = body?.toSellerInfoUiModel()
                )
            }
        } else {
            // A failed response without an exception sets the error to null, clearing any earlier
            // error.
            val itemMessage = response.exception
            viewModel.stateFlow.update { currentState ->
                currentState.copy(
                    error = itemMessage?.let { throwable -> throwable.throwableToUiError() }
                )
            }
        }
    }
}
