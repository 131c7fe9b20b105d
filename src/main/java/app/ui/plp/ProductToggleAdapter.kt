/*
 * Forwards each product toggle, with its enabled flag, unchanged to the onToggle callback.
 */
package app.ui.plp

import com.gartetra.asw.consumer2.network.model.product.Product

private class ProductToggleAdapter(
    private val onToggle: (Product, Boolean) -> Unit,
) {
    fun onProductToggled(
        product: Product,
        enabled: Boolean,
    ) {
        onToggle(product, enabled)
    }
}
