/*
 * Defines the search-start analytics event, whose parameters are two constant entries.
 */
package analytics.events2

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.AnalyticsParams

class SearchStartEvent : AnalyticsEvent(name = "search_start") {
    /**
     * A fresh insertion-ordered map on every access, with no runtime data included.
     */
    override val parameters get(): Map<String, AnalyticsParamValue> {
        val map = LinkedHashMap<String, AnalyticsParamValue>()
        AnalyticsParams.string(map, "event_type", "internal_search")
        AnalyticsParams.string(map, "event_category", "search_main")
        return map
    }
}
