/*
 * Callback run when a product is added from the list: it may request a sponsored view beacon in
 * the background, then hands the product, its position and the list context to the add handler.
 */
package app.ui.plp

import app.navigation.Destination
import app.product.ProductUiState
import app.tracking.PromotionTracking
import zj.ProductGridSpan
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.network.controller.GenericController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProductAddAction(
    private val state: ProductUiState,
    private val scope: CoroutineScope,
    private val onAdd: (Product, Int, Destination, Boolean, ProductGridSpan?) -> Unit,
    private val product: Product,
    private val index: Int,
    private val header: ProductListViewModel.ProductListHeaderUiState,
    private val controller: GenericController
) : () -> Unit {
    override fun invoke() {
        // The beacon is requested only for sponsored products not already in the wishlist; a
        // missing beacon or URL skips the request.
        if (!state.inWishlist && state.isSponsored) {
            scope.launch {
                state.criteoBeacon?.viewBeacon?.let {
                    controller.genericGet(it)
                }
            }
        }
        // Runs at once, without waiting for the beacon request launched above.
        onAdd(product, index, PromotionTracking.toItemListId(header.plpType), state.isSponsored, header.visualization)
    }
}
