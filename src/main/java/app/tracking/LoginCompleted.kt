package app.tracking

import app.common.ListItem

/** Tracked when a login completes (EventMapper -> login). */
class LoginCompleted : ListItem()
