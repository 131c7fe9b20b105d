/*
 * Analytics event storelocator_start that holds no data of its own and sends only the event_type
 * storelocator parameter.
 */
package storelocator.analytics

import app.navigation.AnalyticsParamValue
import app.navigation.putParam
import app.analytics2.AnalyticsEvent

internal class StorelocatorStartEvent : AnalyticsEvent(
    name = "storelocator_start"
) {
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("event_type", "storelocator")
        }
}
