/*
 * Turns a result-page header event into a SearchResultsViewEvent by copying three fields.
 */
package analytics.events2

import app.search.ResultPageHeaderEvent

fun ResultPageHeaderEvent.toSearchResultsViewEvent() = SearchResultsViewEvent(
    searchTerm = searchTerm,
    searchResultCount = searchResultCount,
    location = location,
)
