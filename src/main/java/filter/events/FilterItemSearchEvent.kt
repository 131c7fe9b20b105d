/*
 * Pairs a group name with an item name as a ListItem with data-class equality.
 */
package filter.events

import app.common.ListItem

data class FilterItemSearchEvent(
    val groupName: String, val itemName: String
) : ListItem()
