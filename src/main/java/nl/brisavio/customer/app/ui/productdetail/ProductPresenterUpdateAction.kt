/*
 * Callback that hands the product currently in the detail UI state, or null if there is none, to
 * the product view model.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.State
import app.ui.productdetail.ProductDetailUiState

class ProductPresenterUpdateAction(
    private val fragment: ProductDetailFragment,
    private val state: State<ProductDetailUiState>,
) : () -> Unit {

    override fun invoke() {
        ProductDetailFragment.productViewModelOf(fragment)
            .setProduct(ProductDetailStateReader.readUiState(state).productUiState?.product)
    }
}
