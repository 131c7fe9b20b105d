/*
 * Carries a named item's selection flag within a group, with an optional count, as a ListItem.
 */
package filter.events

import app.common.ListItem

data class FilterItemListEvent(
    val groupName: String,
    val itemName: String,
    val isSelecting: Boolean,
    val itemsCount:Int?
) : ListItem()
