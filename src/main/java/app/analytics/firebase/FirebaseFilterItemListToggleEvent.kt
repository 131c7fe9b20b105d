/*
 * Analytics event filter_item_list_toggle with an ecommerce event type, a label and an action,
 * each under a fixed key.
 */
package app.analytics.firebase

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putString

data class FirebaseFilterItemListToggleEvent(
    private val label: String,
    private val action: String
) : AnalyticsEvent("filter_item_list_toggle") {
    /**
     * Rebuilt on every access, so no map instance is shared between reads.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mapOf<String, AnalyticsParamValue>().toMutableMap()
            .apply {
                putString("event_type", "ecommerce")
                putString("event_label", label)
                putString("event_action", action)
            }
}
