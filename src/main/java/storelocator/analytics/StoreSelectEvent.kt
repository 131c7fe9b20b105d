/*
 * Analytics event store_select that reports which store was chosen and its position, both optional
 * strings, alongside the shared event_type storelocator.
 */
package storelocator.analytics

import app.navigation.AnalyticsParamValue
import app.navigation.putParam
import app.analytics2.AnalyticsEvent

internal class StoreSelectEvent(
    private val storeId: String?,
    private val position: String?
) : AnalyticsEvent(
    name = "store_select"
) {
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("event_type", "storelocator")
            putParam("store_id", storeId)
            // position is typed as a String here and goes out exactly as the source event supplied
            // it.
            putParam("position", position)
        }
}
