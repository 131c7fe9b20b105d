package app.navigation

import app.common.ListItem

/** Main menu navigation click at [level]; EventMapper turns it into analytics.events.NavigationAnalyticsEvent. */
data class NavigationRoute(val level: Int, val clickText: String?) : ListItem()
