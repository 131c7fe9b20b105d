/*
 * Defines the activate_notification analytics event, sent with a fixed event_type of notification
 * plus its four constructor values.
 */
package app.analytics.notification

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.put

class ActivateNotificationEvent(
    private val eventLabel: String,
    private val contentName: String,
    private val contentType: String,
    private val location: String,
) : AnalyticsEvent("activate_notification") {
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
