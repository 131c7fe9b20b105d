/*
 * Turns a quantity change into a CartUpdate for the screen's current product. When no product is
 * loaded, the change is dropped.
 */
package app.ui.productdetail

import app.delivery.CartUpdate
import app.delivery.QuantityUpdate

private class ProductUpdateCallback(
    private val state: ProductDetailUiState,
    private val onUpdate: (CartUpdate) -> Unit
) : (QuantityUpdate) -> Unit {
    override fun invoke(
        update: QuantityUpdate
    ) {
        // If productUiState or its product is null, onUpdate is never called.
        state.productUiState?.product?.let {
            onUpdate.invoke(CartUpdate(it, null, null, update))
        }
    }
}
