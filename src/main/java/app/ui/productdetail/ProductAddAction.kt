/*
 * Add-to-cart callback that calls onAdd only for a logged-in user and otherwise shows the login
 * prompt.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import app.navigation.Destination as AddToCartSource
import com.gartetra.asw.consumer2.network.model.product.Product

private class ProductAddAction(
    private val productDetailUiState: ProductDetailUiState,
    private val onAdd: (Product?, Int?, AddToCartSource?) -> Unit,
    private val loginPromptVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A null product state counts as not logged in.
        if (productDetailUiState.productUiState?.isLoggedUser == true) {
            // Passes null for all three arguments.
            onAdd(null, null, null)
        } else {
            loginPromptVisible.value = true
        }
    }
}
