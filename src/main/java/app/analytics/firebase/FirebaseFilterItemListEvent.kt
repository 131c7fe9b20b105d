/*
 * Analytics event filter_item_list with an ecommerce event type, label, context and action
 * strings, and an int value, each under a fixed key.
 */
package app.analytics.firebase

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putInt
import app.navigation.putString

data class FirebaseFilterItemListEvent(
    private val label: String,
    private val context: String,
    private val action: String,
    private val value: Int
) : AnalyticsEvent("filter_item_list") {
    /**
     * Built anew on each read, so every caller gets its own mutable map.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mapOf<String, AnalyticsParamValue>().toMutableMap()
            .apply {
                putString("event_type", "ecommerce")
                putString("event_label", label)
                putString("event_context", context)
                putString("event_action", action)
                putInt("value", value)
            }
}
