/*
 * Logs a sponsored-item analytics event for one list product, combining the page's item list id
 * and visualization from the header with the product, its index and its sponsored flag.
 */
package app.ui.plp

import app.analytics.FirebaseTracker
import app.product.ProductUiState
import app.product.item.ProductSponsoredItem
import app.tracking.PromotionTracking
import com.gartetra.asw.consumer2.network.model.product.Product

internal class ProductTrackingAction(
    private val header: ProductListViewModel.ProductListHeaderUiState,
    private val state: ProductUiState,
    private val product: Product,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        val type = PromotionTracking.toItemListId(header.plpType)
        val visualization = header.visualization
        val isSponsored = state.isSponsored
        FirebaseTracker.logEvent(ProductSponsoredItem(product, index, type, isSponsored, visualization))
    }
}
