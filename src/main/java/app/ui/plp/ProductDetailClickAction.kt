/*
 * Handles a UiState selection for one list product: it requests the sponsored impression beacon if
 * needed, then wraps the product, its position, the list id and the selected state into a
 * CartUpdate for the handler.
 */
package app.ui.plp

import app.delivery.CartUpdate
import app.delivery.UiState
import app.product.ProductUiState
import app.tracking.PromotionTracking
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.network.controller.GenericController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProductDetailClickAction(
    private val state: ProductUiState,
    private val scope: CoroutineScope,
    private val onSelect: (CartUpdate) -> Unit,
    private val product: Product,
    private val index: Int,
    private val header: ProductListViewModel.ProductListHeaderUiState,
    private val controller: GenericController
) {
    /**
     * The beacon request is launched and not awaited, so onSelect is called before it completes.
     */
    fun onItemSelected(it: UiState) {
        if (state.isSponsored) {
            scope.launch {
                state.criteoBeacon?.impressionBeacon?.let {
                    controller.genericGet(it)
                }
            }
        }
        onSelect(CartUpdate(product, index, PromotionTracking.toItemListId(header.plpType), it))
    }
}
