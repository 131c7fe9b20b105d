/*
 * Defines the select_notification analytics event, which sends click_text where the activate and
 * disable events send event_label.
 */
package app.analytics.notification

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.put

class SelectNotificationEvent(
    private val clickText: String?,
    private val contentName: String,
    private val contentType: String,
    private val location: String,
) : AnalyticsEvent("select_notification") {
    override val parameters: MutableMap<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            put("event_type", "notification")
            put("content_name", contentName)
            put("content_type", contentType)
            // clickText is the only nullable value among these notification events, and it is
            // passed to put as it is.
            put("click_text", clickText)
            put("location", location)
        }
}
