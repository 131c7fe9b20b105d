/*
 * A ListItem carrying the placed order as its only value.
 */
package app.checkout.events

import app.common.ListItem
import com.gartetra.asw.consumer2.network.model.order.Order

class OrderPlacedEvent(
    val order: Order
) : ListItem()
