/*
 * Callback that reads the current product from the detail UI state and hands it to the hosting
 * MainTabActivity.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.State
import app.ui.productdetail.ProductDetailUiState
import nl.brisavio.customer.app.ui.main.MainTabActivity

class MainTabProductAction(
    private val fragment: ProductDetailFragment,
    private val state: State<ProductDetailUiState>,
) : () -> Unit {

    /**
     * Does nothing unless the host activity is a MainTabActivity; a missing product is still
     * passed on as null.
     */
    override fun invoke() {
        (fragment.activity as? MainTabActivity)?.showProduct(
            ProductDetailStateReader.readUiState(state).productUiState?.product,
        )
    }
}
