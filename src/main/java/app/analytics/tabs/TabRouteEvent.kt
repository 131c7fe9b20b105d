/*
 * Maps a selected TabRoute to a tab_route event whose only parameter, route, is copied from the
 * tab route and put into a fresh map on each read.
 */
package app.analytics.tabs

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putParam
import app.navigation.tabs.TabRoute

/** Analytics event: **tab_route**, with the route of the selected tab. */
class TabRouteEvent(private val route: String) : AnalyticsEvent("tab_route") {
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("route", route)
        }
}

/** Mapper function for [TabRoute] to [TabRouteEvent]. */
fun TabRoute.toEvent() = TabRouteEvent(route = route)
