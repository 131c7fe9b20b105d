/*
 * Defines the analytics event reported for an email login form submitted on the form page,
 * carrying three fixed string parameters.
 */
package app.analytics.login

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putParam

class LoginAnalyticsEvent : AnalyticsEvent("login") {
    override val parameters get(): Map<String, AnalyticsParamValue> {
        // The map is built again on every read, and LinkedHashMap keeps the parameters in
        // insertion order.
        val map = LinkedHashMap<String, AnalyticsParamValue>()
        map.putParam("event_type", "form_submit")
        map.putParam("location", "form_page")
        map.putParam("method", "email")
        return map
    }
}
