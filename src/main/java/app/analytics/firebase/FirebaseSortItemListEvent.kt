/*
 * Analytics event sort_item_list holding only the ecommerce event type and a label.
 */
package app.analytics.firebase

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putString

data class FirebaseSortItemListEvent(
    private val label: String
) : AnalyticsEvent("sort_item_list") {
    /**
     * Rebuilt on each access into a new mutable map.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mapOf<String, AnalyticsParamValue>().toMutableMap()
            .apply {
                putString("event_type", "ecommerce")
                putString("event_label", label)
            }
}
