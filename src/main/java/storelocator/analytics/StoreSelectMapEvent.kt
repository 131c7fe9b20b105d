/*
 * Analytics event store_select_map with event_type storelocator and the optional storeId; as with
 * the other store events, the parameters are assembled fresh on each read.
 */
package storelocator.analytics

import app.navigation.AnalyticsParamValue
import app.navigation.putParam
import app.analytics2.AnalyticsEvent

internal class StoreSelectMapEvent(
    private val storeId: String?
) : AnalyticsEvent(
    name = "store_select_map"
) {
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("event_type", "storelocator")
            putParam("store_id", storeId)
        }
}
