/*
 * Sends every folders-page event straight to FirebaseTracker as an analytics log, with no
 * filtering.
 */
package folders

import app.analytics.FirebaseTracker
import app.common.ListItem

/** Handles the folders page's one-off events: each is an analytics event, logged once. */
class FoldersEventHandler : (ListItem) -> Unit {
    override fun invoke(event: ListItem) {
        FirebaseTracker.logEvent(event)
    }
}
