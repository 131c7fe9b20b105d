/*
 * Maps a navigation route to its analytics event with level and click text.
 */
package analytics.events

import app.navigation.NavigationRoute as NavigationEvent

fun NavigationEvent.toNavigationEvent() = NavigationAnalyticsEvent(level, clickText)
