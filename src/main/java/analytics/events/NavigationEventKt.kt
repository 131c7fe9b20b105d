package analytics.events

import analytics.events.NavigationEvent

/**
 * Maps the navigation model to an analytics event whose name includes the menu level.
 */
fun NavigationEvent.toNavigationEvent() = NavigationAnalyticsEvent(level, clickText)
