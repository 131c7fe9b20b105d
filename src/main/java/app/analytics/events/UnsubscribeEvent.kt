package app.analytics.events

import app.common.ListItem

/** Analytics item: a subscription was switched off at [location]. No EventMapper mapping yet. */
class UnsubscribeEvent(val location: String) : ListItem()
