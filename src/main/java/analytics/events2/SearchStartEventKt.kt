/*
 * Builds a SearchStartEvent from a search-start context without reading its fields.
 */
package analytics.events2

import app.search.SearchStart as SearchStartContext

fun SearchStartContext.toSearchStartEvent() = SearchStartEvent()
