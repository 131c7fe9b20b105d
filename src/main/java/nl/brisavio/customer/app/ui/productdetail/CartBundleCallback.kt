/*
 * Adapts a (Product?, Int?, Destination) callback to the view model's addToCart. It reads the
 * State only when invoked, so the fallback uses the product shown at that moment.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.State
import com.gartetra.asw.consumer2.network.model.product.Product
import app.navigation.Destination
import app.ui.productdetail.ProductDetailUiState

internal class CartBundleCallback(
    private val fragment: ProductDetailFragment,
    private val state: State<ProductDetailUiState>,
) : (Product?, Int?, Destination) -> Unit {

    /**
     * If both the argument and the state's product are null, null is still passed on; quantity and
     * destination go through unchanged.
     */
    override fun invoke(product: Product?, integer: Int?, destination: Destination) {
        // Falls back to the product shown on the page
        fragment.productViewModel.addToCart(product ?: state.value.productUiState?.product, integer, destination)
    }
}
