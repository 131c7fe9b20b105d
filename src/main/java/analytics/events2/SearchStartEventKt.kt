package analytics.events2

import analytics.search.SearchStartContext

/**
 * The receiver's contents are never read; every call yields an identical parameterless event.
 */
fun SearchStartContext.toSearchStartEvent() = SearchStartEvent()
