/*
 * Maps a filter item search for analytics, copying groupName and itemName.
 */
package app.analytics.firebase

fun filter.events.FilterItemSearchEvent.toFilterItemSearchEvent(): FirebaseFilterItemSearchEvent =
    FirebaseFilterItemSearchEvent(
        label = this.groupName,
        context = this.itemName
    )
