/*
 * Wraps a freshly loaded cart in a ListItem that carries nothing else.
 */
package app.checkout.events

import app.common.ListItem
import com.gartetra.asw.consumer2.network.model.cart.Cart

class CartLoadedEvent(
    val cart: Cart
) : ListItem()
