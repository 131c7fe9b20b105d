package app.tracking

import app.common.ListItem

/** Tracked when the login funnel completes (EventMapper -> complete_funnel_step). */
class LoginFunnelCompleted : ListItem()
