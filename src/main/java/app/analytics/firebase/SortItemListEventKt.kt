/*
 * Maps a sort event for analytics, copying only its label.
 */
package app.analytics.firebase

fun filter.events.SortItemListEvent.toSortItemListEvent(): FirebaseSortItemListEvent =
    FirebaseSortItemListEvent(
        label = this.label
    )
