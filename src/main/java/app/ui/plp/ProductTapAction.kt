/*
 * Binds one product to a tap callback so it can be passed as a no-argument action.
 */
package app.ui.plp

import com.gartetra.asw.consumer2.network.model.product.Product

internal class ProductTapAction(
    private val onTap: (Product) -> Unit,
    private val product: Product
) : () -> Unit {
    override fun invoke() {
        onTap(product)
    }
}
