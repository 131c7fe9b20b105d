/*
 * Defines the analytics event sent when a search result is picked, carrying the term, result
 * count, location and position.
 */
package analytics.events2

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.AnalyticsParams

class SearchResultSelectedEvent(
    private val searchTerm: String?,
    private val searchResultCount: Int?,
    private val location: String?,
    private val position: Int?,
) : AnalyticsEvent(name = "select_search_result") {

    /**
     * Built anew on each access in insertion order: two fixed entries first, then the nullable
     * fields, passed unchanged so AnalyticsParams decides how null is handled.
     */
    override val parameters get(): Map<String, AnalyticsParamValue> {
        val map = LinkedHashMap<String, AnalyticsParamValue>()
        AnalyticsParams.string(map, "event_type", "internal_search")
        AnalyticsParams.string(map, "event_category", "search_main")
        AnalyticsParams.string(map, "search_term", searchTerm)
        AnalyticsParams.int(map, "search_result_count", searchResultCount)
        AnalyticsParams.string(map, "location", location)
        AnalyticsParams.int(map, "position", position)
        return map
    }
}
