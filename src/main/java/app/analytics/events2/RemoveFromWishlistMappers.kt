/*
 * Maps an item with an optional index to AddToWishlistEvent2, which is sent as
 * remove_from_wishlist with a single item. As in the add mapper, the list id and the list name
 * both come from itemListId.
 */
package app.analytics.events2

import app.analytics.PageTypeMapper
import analytics.pages.PageTrackingMapper
import app.product.item.ProductIndexOptionalItem

/**
 * Mapper function for [ProductIndexOptionalItem]
 * to [AddToWishlistEvent2].
 */
fun ProductIndexOptionalItem.toRemoveFromWishlistEvent(): AddToWishlistEvent2 {
    // No quantity is passed, because this event takes none.
    return AddToWishlistEvent2(
        product = this.product,
        index = this.index,
        itemListId = this.itemListId?.let { with(PageTypeMapper) { it.pageTypeId() } },
        itemListName = this.itemListId?.let { with(PageTypeMapper) { it.pageTypeName() } },
        eventLabel = this.viewType?.let(PageTrackingMapper::layoutName),
        isSponsored = this.isSponsored
    )
}
