/*
 * Builds route analytics events: a labeled route reports its label and location, a plain one only
 * its location. Each mapper copies the route's fields into a new event, and parameters builds a
 * fresh insertion-ordered map through putParam on every read.
 */
package app.analytics.routes

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putParam
import app.routes.LabeledLocationRoute
import app.routes.LocationRoute

/** Analytics event: **labeled_location_route**, with the label and location of the route. */
class LabeledLocationRouteEvent(
    private val label: String,
    private val location: String
) : AnalyticsEvent("labeled_location_route") {
    /**
     * The label is put before the location, so readers iterating the map see them in that order.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("label", label)
            putParam("location", location)
        }
}

/** Analytics event: **location_route**, with the location of the route. */
class LocationRouteEvent(private val location: String) : AnalyticsEvent("location_route") {
    /**
     * Same pattern as the labeled event, minus the label.
     */
    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            putParam("location", location)
        }
}

/** Mapper function for [LabeledLocationRoute] to [LabeledLocationRouteEvent]. */
fun LabeledLocationRoute.toEvent() = LabeledLocationRouteEvent(label = label, location = location)

/** Mapper function for [LocationRoute] to [LocationRouteEvent]. */
fun LocationRoute.toEvent() = LocationRouteEvent(location = location)
