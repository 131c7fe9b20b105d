/*
 * Maps a filter list toggle for analytics: isExpanding true gives open, false gives close.
 */
package app.analytics.firebase

fun filter.events.FilterItemListToggleEvent.toFilterItemListToggleEvent(): FirebaseFilterItemListToggleEvent =
    FirebaseFilterItemListToggleEvent(
        label = this.groupName,
        action = if (this.isExpanding) "open" else "close"
    )
