/*
 * Defines the analytics "interaction" event for an abandoned-cart push notification.
 */
package app.interaction

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putString

class AbandonedCartInteraction : AnalyticsEvent("interaction") {

    override val parameters: Map<String, AnalyticsParamValue>
        get() {
            // LinkedHashMap keeps the parameters in insertion order, and the getter builds a new
            // map on each read.
            val map = LinkedHashMap<String, AnalyticsParamValue>()
            map.putString("interaction_type", "push_notification")
            map.putString("interaction_name", "abandoned cart")
            return map
        }
}
