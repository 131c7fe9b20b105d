/*
 * Builds the add_to_wishlist analytics event from a product and its list context. Its parameters
 * hold one entry, items, which is a one-element list made from the product.
 */
package app.analytics.events2

import app.analytics2.AnalyticsEvent
import app.analytics2.productToAnalyticsItem
import app.navigation.AnalyticsParamValue
import com.gartetra.asw.consumer2.network.model.product.Product

/** add_to_wishlist with a single item for [product] under "items". */
class AddToWishlistEvent(
    private val product: Product,
    private val quantity: Int?,
    private val index: Int?,
    private val itemListId: String?,
    private val itemListName: String?,
    private val eventLabel: String?,
    private val isSponsored: Boolean?
) : AnalyticsEvent("add_to_wishlist") {
    /**
     * A getter, so the map is rebuilt on every read. The arguments go positionally in the helper's
     * order, which differs from the constructor's order.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mapOf(
            "items" to AnalyticsParamValue.ItemListValue(
                listOf(product.productToAnalyticsItem(quantity, index, isSponsored, itemListName, itemListId, eventLabel))
            )
        )
}
