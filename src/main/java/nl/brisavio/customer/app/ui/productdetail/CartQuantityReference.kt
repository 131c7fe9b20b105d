/*
 * Forwards each CartUpdate unchanged to the view model's updateCartQuantity, as a (CartUpdate) ->
 * Unit.
 */
package nl.brisavio.customer.app.ui.productdetail

import app.delivery.CartUpdate
import app.ui.productdetail.ProductDetailViewModel

internal class CartQuantityReference(private val receiver: ProductDetailViewModel) : (CartUpdate) -> Unit {

    override fun invoke(update: CartUpdate) {
        receiver.updateCartQuantity(update)
    }
}
