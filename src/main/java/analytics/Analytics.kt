/*
 * Forwards each ListItem event to FirebaseTracker.logEvent and returns its result.
 */
package analytics

import app.analytics.FirebaseTracker
import app.common.ListItem

/** Logs [ListItem] events through [FirebaseTracker] (items EventMapper does not map are dropped). */
object Analytics {
    fun track(event: ListItem) = FirebaseTracker.logEvent(event)
}
