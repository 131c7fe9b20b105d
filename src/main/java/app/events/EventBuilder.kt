package app.events

import app.common.ListItem

/** Tracked when an abandoned-cart notification is opened (EventMapper -> interaction). */
class EventBuilder : ListItem()
