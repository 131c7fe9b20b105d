/*
 * Turns a clickable content event into a select-notification analytics event, passing click text
 * through unchanged and reporting the content type by its code.
 */
package app.analytics.notification

import app.analytics5.ClickableContentEvent as SelectNotificationSource

internal fun SelectNotificationSource.toSelectNotificationEvent(): SelectNotificationEvent =
    SelectNotificationEvent(
        clickText = clickText,
        contentName = contentName,
        contentType = contentType.code,
        location = location
    )
