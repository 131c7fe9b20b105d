/*
 * Suspending task that logs a product detail screen view and a product quantity event once the UI
 * state holds a product with a non-empty name. Callers share a mutable flag with it. The flag is
 * checked before logging and set to true afterwards, so later runs skip both events.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import analytics.pages.PageType2 as PageType
import app.analytics.FirebaseTracker
import app.product.item.ProductIndexQuantityItem
import app.ui.productdetail.ProductDetailUiState

class ProductViewTrackingCoroutine(
    private val state: State<ProductDetailUiState>,
    private val flag: MutableState<Boolean>,
) {

    suspend fun track() {
        val product = ProductDetailStateReader.readUiState(state).productUiState?.product
        val title = product?.name

        // The flag makes sure the screen view is only logged once
        if (!ProductDetailComposable.isLoadingFlag(flag) && !title.isNullOrEmpty()) {
            FirebaseTracker.logScreenView(PageType.ProductDetailPage(productName = title))

            val uiState = ProductDetailStateReader.readUiState(state).productUiState
            // The quantity event needs a product; a null quantity is passed on as it is.
            if (uiState != null && uiState.product != null) {
                val selectedProduct = ProductDetailStateReader.readUiState(state).productUiState?.product!!
                val quantity = ProductDetailStateReader.readUiState(state).productUiState?.quantity

                FirebaseTracker.logEvent(ProductIndexQuantityItem(selectedProduct, null, quantity))
            }

            // The flag is set only after logging. A run that finds no name therefore leaves it
            // false, and a later run can still log.
            ProductDetailComposable.setFlag(flag, true)
        }
    }
}
