/*
 * Analytics event password_forget whose parameters map is rebuilt on each read, with event_type
 * form_submit and location form_page in insertion order.
 */
package password.events

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putParam

class PasswordForgetEvent : AnalyticsEvent("password_forget") {
    override val parameters get(): Map<String, AnalyticsParamValue> {
        return LinkedHashMap<String, AnalyticsParamValue>().apply {
            putParam("event_type", "form_submit")
            putParam("location", "form_page")
        }
    }
}
