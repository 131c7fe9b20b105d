/*
 * Copies the four search-selection fields of the context one-to-one into a
 * SearchResultSelectedEvent.
 */
package analytics.events2

import app.search.SearchResultSelected as SearchResultSelectedContext

fun SearchResultSelectedContext.toSearchResultSelectedEvent() = SearchResultSelectedEvent(
    searchTerm = searchTerm,
    searchResultCount = searchResultCount,
    location = location,
    position = position,
)
