package app.analytics.events2

import app.analytics2.AnalyticsEvent
import app.analytics2.productToAnalyticsItem
import app.navigation.AnalyticsParamValue
import com.gartetra.asw.consumer2.network.model.product.Product

/**
 * Analytics event: **remove_from_wishlist**.
 *
 * Its `items` parameter holds a single item for [product].
 */
class AddToWishlistEvent2(
    private val product: Product,
    private val index: Int?,
    private val itemListName: String?,
    private val itemListId: String?,
    private val eventLabel: String?,
    private val isSponsored: Boolean?
) : AnalyticsEvent("remove_from_wishlist") {
    /**
     * Returns exactly one entry, "items", whose list always holds a single map built from product;
     * the event name sent is "remove_from_wishlist".
     */
    override val parameters get(): Map<String, AnalyticsParamValue> {
        // Build the item map using the reusable mapper
        val item = product.productToAnalyticsItem(
            index = index,
            isSponsored = isSponsored,
            itemListName = itemListName,
            itemListId = itemListId,
            eventLabel = eventLabel,
        )

        // The list is typed with nullable mutable maps to match ItemListValue, so the item map is
        // passed through as built.
        return mapOf("items" to AnalyticsParamValue.ItemListValue(listOf(item)))
    }
}
