package app.analytics2

import app.navigation.AnalyticsParamValue

/*
 * Base class for analytics events: an event name plus the parameters sent with it.
 */
abstract class AnalyticsEvent(val name: String) {
    /**
     * Parameters are read per event, so an implementation can compute them from current state on
     * each access.
     */
    abstract val parameters: Map<String, AnalyticsParamValue>
}
