/*
 * Analytics event filter_item_search with an ecommerce event type plus label and context strings,
 * each under a fixed key.
 */
package app.analytics.firebase

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putString

data class FirebaseFilterItemSearchEvent(
    private val label: String,
    private val context: String
) : AnalyticsEvent("filter_item_search") {
    /**
     * A fresh map is made per read, and the order of the puts below sets its iteration order.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mapOf<String, AnalyticsParamValue>().toMutableMap()
            .apply {
                putString("event_type", "ecommerce")
                putString("event_label", label)
                putString("event_context", context)
            }
}
