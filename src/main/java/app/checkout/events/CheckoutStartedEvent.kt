/*
 * A ListItem for a started checkout, holding the cart and a private swipe-to-buy flag that is read
 * back through isSwipeToBuy and counted in data class equality.
 */
package app.checkout.events

import app.common.ListItem
import com.gartetra.asw.consumer2.network.model.cart.Cart

data class CheckoutStartedEvent(
    val cart: Cart,
    private val swipeToBuy: Boolean
) : ListItem() {

    val isSwipeToBuy: Boolean
        get() = swipeToBuy
}
