/*
 * Maps a filter list event for analytics: isSelecting becomes select or unselect, and a null
 * itemsCount becomes 0.
 */
package app.analytics.firebase

fun filter.events.FilterItemListEvent.toFilterItemListEvent(): FirebaseFilterItemListEvent =
    FirebaseFilterItemListEvent(
        label = this.groupName,
        context = this.itemName,
        action = if (this.isSelecting) "select" else "unselect",
        value = this.itemsCount ?: 0
    )
