/*
 * Builds the login analytics event, with one method parameter; its map is rebuilt on each read.
 */
package app.analytics4

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.put

class LoginEvent: AnalyticsEvent("login") {

    override val parameters: Map<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            put("method", ("login"))
        }

}
