/*
 * Callback that pushes the code of the product currently in the UI state to the product view
 * model.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.State
import app.ui.productdetail.ProductDetailUiState

class ProductCodeUpdateAction(
    private val fragment: ProductDetailFragment,
    private val state: State<ProductDetailUiState>,
) : () -> Unit {

    override fun invoke() {
        val product = ProductDetailStateReader.readUiState(state).productUiState?.product
        // Unlike ProductCodeSelectionAction, a missing product or code is passed on as null
        // instead of being skipped.
        ProductDetailFragment.productViewModelOf(fragment).updateProductCode(product?.code)
    }
}
