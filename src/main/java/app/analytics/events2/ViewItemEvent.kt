package app.analytics.events2

import app.analytics2.AnalyticsEvent
import app.analytics2.productToAnalyticsItem
import app.navigation.AnalyticsParamValue
import com.gartetra.asw.consumer2.network.model.product.Product

/**
 * Analytics event: **view_item**.
 *
 * Its `items` parameter holds a single item for [product].
 */
class ViewItemEvent(
    private val product: Product,
    private val quantity: Int?
) : AnalyticsEvent("view_item") {
    /**
     * Only quantity is forwarded; index is passed explicitly as null, and list, sponsorship and
     * context arguments are left at the mapper's defaults.
     */
    override val parameters get(): Map<String, AnalyticsParamValue> {
        // Build the item map using the reusable mapper
        val item = product.productToAnalyticsItem(
            quantity = quantity,
            index = null,
        )

        return mapOf("items" to AnalyticsParamValue.ItemListValue(listOf(item)))
    }
}
