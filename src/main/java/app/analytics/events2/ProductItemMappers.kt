/*
 * Turns product list UI items into analytics events whose only parameter, items, is a list of item
 * maps. Each toEvent chooses which of quantity and index to hand to the private Product.toItem.
 * Product.toItem delegates to productToAnalyticsItem, taking the list name and id from the
 * destination through PageTypeMapper and the label from the grid span through PageTrackingMapper.
 * Sponsored and view-type items report zeroIndex and no quantity, the index item has no quantity,
 * and the quantity item carries both. ProductListItem gives one entry per product with that
 * product's quantity and no index.
 */
package app.analytics.events2

import analytics.pages.PageTrackingMapper
import app.analytics.PageTypeMapper
import app.analytics2.AnalyticsEvent
import app.analytics2.productToAnalyticsItem
import app.navigation.AnalyticsParamValue
import app.navigation.Destination
import app.product.item.ProductIndexItem
import app.product.item.ProductListItem
import app.product.item.ProductQuantityItem
import app.product.item.ProductSponsoredItem
import app.product.item.ProductViewTypeItem
import com.gartetra.asw.consumer2.network.model.product.Product
import zj.ProductGridSpan

/** Analytics event named [name] whose `items` parameter holds [items]. */
class ProductItemsEvent(
    name: String,
    private val items: List<Map<String, AnalyticsParamValue>>
) : AnalyticsEvent(name) {
    /**
     * A getter, so a new one-key map wrapping the list in ItemListValue is built on each read. An
     * empty products list still yields the items key, holding an empty list.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mapOf("items" to AnalyticsParamValue.ItemListValue(items))
}

// List id and name both derive from the item's list id, the label from its view type, as in
// the wishlist mappers.
private fun Product.toItem(
    quantity: Int?,
    index: Int?,
    itemListId: Destination?,
    viewType: ProductGridSpan?,
    isSponsored: Boolean?
) = productToAnalyticsItem(
    quantity = quantity,
    index = index,
    isSponsored = isSponsored,
    itemListName = itemListId?.let { with(PageTypeMapper) { it.pageTypeName() } },
    itemListId = itemListId?.let { with(PageTypeMapper) { it.pageTypeId() } },
    eventLabel = viewType?.let(PageTrackingMapper::layoutName)
)

/** Mapper function for [ProductSponsoredItem] to **product_sponsored_item**. */
fun ProductSponsoredItem.toEvent() = ProductItemsEvent(
    "product_sponsored_item",
    listOf(product.toItem(null, zeroIndex, itemListId, viewType, isSponsored))
)

/** Mapper function for [ProductViewTypeItem] to **product_view_type_item**. */
fun ProductViewTypeItem.toEvent() = ProductItemsEvent(
    "product_view_type_item",
    listOf(product.toItem(null, zeroIndex, itemListId, viewType, isSponsored))
)

/** Mapper function for [ProductQuantityItem] to **product_quantity_item**. */
fun ProductQuantityItem.toEvent() = ProductItemsEvent(
    "product_quantity_item",
    listOf(product.toItem(quantity, index, itemListId, viewType, isSponsored))
)

/** Mapper function for [ProductIndexItem] to **product_index_item**. */
fun ProductIndexItem.toEvent() = ProductItemsEvent(
    "product_index_item",
    listOf(product.toItem(null, index, itemListId, viewType, isSponsored))
)

/** Mapper function for [ProductListItem] to **product_list_item**, one entry per product. */
fun ProductListItem.toEvent() = ProductItemsEvent(
    "product_list_item",
    products.map { it.product.toItem(it.quantity, null, itemListId, viewType, isSponsored) }
)
