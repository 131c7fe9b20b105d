/*
 * ListItem base for club screen events; LantaVikScreenOpened carries no data of its own.
 */
package analyticsevents

import app.common.ListItem

/** Screen events of the club pages, logged through analytics.Analytics (FirebaseTracker). */
abstract class AnalyticsEvent : ListItem() {
    class LantaVikScreenOpened : AnalyticsEvent()
}
