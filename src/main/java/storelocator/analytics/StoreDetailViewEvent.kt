/*
 * Analytics event store_detail_view that reports an optional store id alongside the event_type
 * storelocator.
 */
package storelocator.analytics

import app.navigation.AnalyticsParamValue
import app.navigation.putParam
import app.analytics2.AnalyticsEvent

internal class StoreDetailViewEvent(
    private val storeId: String?
) : AnalyticsEvent(
    name = "store_detail_view"
) {
    /**
     * The getter builds a new map on each read, so edits to a returned map never reach the next
     * read; how a null storeId is stored is up to putParam.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("event_type", "storelocator")
            putParam("store_id", storeId)
        }
}
