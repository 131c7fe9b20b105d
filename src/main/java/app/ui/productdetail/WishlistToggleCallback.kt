/*
 * Holds a product, its position, quantity, catalog call index and destination, and reports a cart
 * quantity change to PromotionTracking each time it is invoked.
 */
package app.ui.productdetail

import app.navigation.Destination
import app.tracking.PromotionTracking
import com.gartetra.asw.consumer2.network.model.product.Product

internal class WishlistToggleCallback(
    private val product: Product,
    private val position: Int,
    private val quantity: Int,
    private val catalogCallIndex: Int?,
    private val destination: Destination,
) : () -> Unit {
    override fun invoke() {
        PromotionTracking.trackCartQuantityChange(product, position, quantity, catalogCallIndex, destination)
    }
}
