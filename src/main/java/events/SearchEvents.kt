package events

import app.common.ListItem

/** Analytics item: the search field got focus. No EventMapper mapping yet. */
class SearchFocusedEvent : ListItem()

/** Analytics item: the search field's action button (scan) was tapped. No EventMapper mapping yet. */
class SearchActionClickedEvent : ListItem()
