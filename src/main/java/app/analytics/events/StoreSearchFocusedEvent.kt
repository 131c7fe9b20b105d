package app.analytics.events

import app.common.ListItem

/** Analytics item: the store search field gained focus. No EventMapper mapping yet. */
class StoreSearchFocusedEvent : ListItem()
