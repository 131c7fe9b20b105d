/*
 * Defines the close_notification analytics event, which has no event_label; title is sent as
 * content_name and type as content_type, in a map rebuilt on each read.
 */
package app.analytics.notification

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.put

class CloseNotificationEvent(
    private val title: String,
    private val type: String,
    private val location: String,
) : AnalyticsEvent("close_notification") {
    override val parameters: MutableMap<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            put("event_type", "notification")
            put("content_name", title)
            put("content_type", type)
            put("location", location)
        }
}
