/*
 * Fetches the marketplace shop detail for a seller label and writes the result into the view
 * model's UI state, clearing the seller loading flag on success and on failure.
 */
package app.ui.productdetail

import app.order.ui.toSellerInfoUiModel
import com.gartetra.asw.consumer2.network.model.store.MarketShopDetail
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp

internal class SellerInfoLoader(
    private val label: String,
    private val viewModel: ProductDetailViewModel,
) {
    suspend fun load() {
        // If this call throws, neither update runs and isSellerInfoLoading stays set.
        val response = KVApp.apis.marketplaceController.getShopDetail(label)
        // On a failed response only isSellerInfoLoading is cleared, and the
        // previous shopDetail is kept.
        if (response.isSuccessful) {
            viewModel.uiState.update { state ->
                val detail = (response.body as MarketShopDetail?)
                state.copy(
                    isSellerInfoLoading = false,
                    shopDetail = detail?.toSellerInfoUiModel(),
                )
            }
        } else {
            viewModel.uiState.update { state ->
                state.copy(isSellerInfoLoading = false)
            }
        }
    }
}
