/*
 * SearchStart and ProductScan carry nothing beyond their type; the data classes carry the term,
 * result count, location and, for a selection, position.
 */
package app.search

import app.common.ListItem

/** Search analytics items; EventMapper turns them into analytics.events2 events. */
class SearchStart : ListItem()

class ProductScan : ListItem()

data class SearchResultSelected(
    val searchTerm: String?,
    val searchResultCount: Int?,
    val location: String?,
    val position: Int?
) : ListItem()

data class ResultPageHeaderEvent(
    val searchTerm: String?,
    val searchResultCount: Int?,
    val location: String?
) : ListItem()
