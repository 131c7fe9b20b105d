/*
 * Analytics event store_open_map, tagged with event_type storelocator and the optional storeId,
 * with the parameters rebuilt in a new map on every read.
 */
package storelocator.analytics

import app.navigation.AnalyticsParamValue
import app.navigation.putParam
import app.analytics2.AnalyticsEvent

internal class StoreOpenMapEvent(
    private val storeId: String?
) : AnalyticsEvent(
    name = "store_open_map"
) {
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("event_type", "storelocator")
            putParam("store_id", storeId)
        }
}
