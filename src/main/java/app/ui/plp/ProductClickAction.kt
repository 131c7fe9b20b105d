/*
 * Callback for a tap on a product in the list: it requests the sponsored click beacon in the
 * background, logs search-result and product-view analytics events, then forwards the product to
 * the click handler.
 */
package app.ui.plp

import app.analytics.FirebaseTracker
import app.product.ProductUiState
import app.product.item.ProductViewTypeItem
import app.search.SearchResultSelected as SearchResultEvent
import app.tracking.PromotionTracking
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.network.controller.GenericController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nl.brisavio.customer.model.PLPType

internal class ProductClickAction(
    private val state: ProductUiState,
    private val scope: CoroutineScope,
    private val header: ProductListViewModel.ProductListHeaderUiState,
    private val index: Int,
    private val product: Product,
    private val onClick: (Product, Boolean) -> Unit,
    private val controller: GenericController
) : () -> Unit {
    override fun invoke() {
        // Only sponsored items fire the click beacon, launched in the scope so the tap is not held
        // up; a null beacon or URL sends nothing.
        if (state.isSponsored) {
            scope.launch {
                state.criteoBeacon?.clickBeacon?.let {
                    controller.genericGet(it)
                }
            }
        }
        // Search pages also log which result was chosen, with a one-based position, so index 0 is
        // reported as 1.
        if (header.plpType == PLPType.SEARCH) {
            val searchedText = header.searchedText
            val productsCount = header.productsCount
            FirebaseTracker.logEvent(
                SearchResultEvent(
                    searchTerm = searchedText,
                    searchResultCount = productsCount,
                    location = "result_page",
                    position = index + 1
                )
            )
        }
        val type = header.plpType
        val analyticsPromotionOrCollection = PromotionTracking.toItemListId(type)
        val viewType = header.visualization
        FirebaseTracker.logEvent(ProductViewTypeItem(product, index, analyticsPromotionOrCollection, viewType, state.isSponsored))
        // The second argument is always false from this path.
        onClick(product, false)
    }
}
