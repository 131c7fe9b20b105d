/*
 * Analytics event storelocator_submit that describes a store search: the terms and the result
 * count, which are required, and an optional location with latitude and longitude.
 */
package storelocator.analytics

import app.navigation.AnalyticsParamValue
import app.navigation.putParam
import app.analytics2.AnalyticsEvent

internal class StorelocatorSubmitEvent(
    private val searchTerms: String,
    private val searchResultCount: String,
    private val geoLocation: String?,
    private val geoLat: String?,
    private val geoLong: String?
) : AnalyticsEvent(
    name = "storelocator_submit"
) {
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("event_type", "storelocator")
            // Property names differ from the keys: searchTerms is sent as search_term and geoLong
            // as geo_lon.
            putParam("search_term", searchTerms)
            // The count already arrives as a String and is sent without parsing.
            putParam("search_result_count", searchResultCount)
            putParam("geo_location", geoLocation)
            putParam("geo_lat", geoLat)
            putParam("geo_lon", geoLong)
        }
}
