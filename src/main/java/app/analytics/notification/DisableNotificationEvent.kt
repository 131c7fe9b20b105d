/*
 * Defines the disable_notification analytics event, which sends the same five keys as
 * activate_notification and differs only in the event name.
 */
package app.analytics.notification

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.put

class DisableNotificationEvent(
    private val eventLabel: String,
    private val contentName: String,
    private val contentType: String,
    private val location: String,
) : AnalyticsEvent("disable_notification") {
    /**
     * A new map is built on every read, so changes a caller makes to it are lost.
     */
    override val parameters: MutableMap<String, AnalyticsParamValue>
        get() = mutableMapOf<String, AnalyticsParamValue>().apply {
            put("event_type", "notification")
            put("content_name", contentName)
            put("content_type", contentType)
            put("event_label", eventLabel)
            put("location", location)
        }
}
