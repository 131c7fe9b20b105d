/*
 * Defines the analytics event for viewing search results, carrying the term, result count and
 * location.
 */
package analytics.events2

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.AnalyticsParams

class SearchResultsViewEvent(
    private val searchTerm: String?,
    private val searchResultCount: Int?,
    private val location: String?,
) : AnalyticsEvent(name = "view_search_results") {

    /**
     * Rebuilt in insertion order on each access; nullable fields pass unchanged to
     * AnalyticsParams, and unlike the selection event there is no position entry.
     */
    override val parameters get(): Map<String, AnalyticsParamValue> {
        val map = LinkedHashMap<String, AnalyticsParamValue>()
        AnalyticsParams.string(map, "event_type", "internal_search")
        AnalyticsParams.string(map, "event_category", "main_search")
        AnalyticsParams.string(map, "search_term", searchTerm)
        AnalyticsParams.int(map, "search_result_count", searchResultCount)
        AnalyticsParams.string(map, "location", location)
        return map
    }
}
