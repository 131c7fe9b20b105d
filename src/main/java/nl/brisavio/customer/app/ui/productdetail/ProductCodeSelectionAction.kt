/*
 * Callback that copies the code of the product currently in the UI state into the detail view
 * model.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.State
import app.ui.productdetail.ProductDetailUiState

class ProductCodeSelectionAction(
    private val fragment: ProductDetailFragment,
    private val state: State<ProductDetailUiState>,
) : () -> Unit {

    override fun invoke() {
        // Stops here when the state has no product or the product has no code.
        val code = ProductDetailStateReader.readUiState(state).productUiState?.product?.code ?: return
        ProductDetailFragment.detailViewModelOf(fragment).setProductCode(code)
    }
}
