/*
 * A ListItem holding the cart after shipping info is added, with data class equality on that cart.
 */
package app.checkout.events

import app.common.ListItem
import com.gartetra.asw.consumer2.network.model.cart.Cart

data class CheckoutAddedShippingInfoEvent(
    val cart: Cart
) : ListItem()
