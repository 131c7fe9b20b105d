/*
 * Wraps an updated cart in a ListItem that carries nothing else.
 */
package app.checkout.events

import app.common.ListItem
import com.gartetra.asw.consumer2.network.model.cart.Cart

class CartUpdatedEvent(
    val cart: Cart
) : ListItem()
