/*
 * Wraps one label as a ListItem, so equality compares only that label.
 */
package filter.events

import app.common.ListItem

data class SortItemListEvent(
    val label: String,
) : ListItem()
