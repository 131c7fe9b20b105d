/*
 * Describes a product-scan analytics event whose parameters carry only constant values and no
 * runtime data.
 */
package analytics.events2

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.AnalyticsParams

class ProductScanEvent : AnalyticsEvent(name = "show_product_scan") {
    /**
     * Rebuilt on every access as a new insertion-ordered map of the same constant entries.
     */
    override val parameters get(): Map<String, AnalyticsParamValue> {
        val map = LinkedHashMap<String, AnalyticsParamValue>()
        AnalyticsParams.string(map, "event_type", "internal_search")
        AnalyticsParams.string(map, "event_category", "main_search")
        AnalyticsParams.string(map, "event_label", "2345623")
        return map
    }
}
