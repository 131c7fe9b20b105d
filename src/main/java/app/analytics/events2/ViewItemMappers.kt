package app.analytics.events2

import app.product.item.ProductIndexQuantityItem

/** Mapper function for [ProductIndexQuantityItem] to [ViewItemEvent].  */
fun ProductIndexQuantityItem.toViewItemEvent(): ViewItemEvent {
    // Only product and quantity are carried over; the item's index is dropped.
    return ViewItemEvent(
        product = this.product,
        quantity = this.quantity
    )
}
