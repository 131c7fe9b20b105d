/*
 * Turns a tracked product item into an add-to-wishlist analytics event. Product, quantity, index
 * and sponsored flag are copied as they are. Both list fields come from the item's itemListId
 * through PageTypeMapper, and the label comes from its view type.
 */
package app.analytics.events2

import app.analytics.PageTypeMapper
import analytics.pages.PageTrackingMapper
import app.product.item.ProductQuantityTrackedItem

/** Mapper function for [ProductQuantityTrackedItem] to [AddToWishlistEvent].  */
fun ProductQuantityTrackedItem.toAddToWishlistEvent(): AddToWishlistEvent {
    // A null itemListId leaves both list fields null, and a null viewType leaves eventLabel null.
    return AddToWishlistEvent(
        product = this.product,
        quantity = this.quantity,
        index = this.index,
        itemListId = this.itemListId?.let { with(PageTypeMapper) { it.pageTypeId() } },
        itemListName = this.itemListId?.let { with(PageTypeMapper) { it.pageTypeName() } },
        eventLabel = this.viewType?.let(PageTrackingMapper::layoutName),
        isSponsored = this.isSponsored
    )
}
