/*
 * Marks a group as expanding or collapsing, carried as a ListItem value.
 */
package filter.events

import app.common.ListItem

data class FilterItemListToggleEvent(
    val groupName: String,
    val isExpanding: Boolean
) : ListItem()
