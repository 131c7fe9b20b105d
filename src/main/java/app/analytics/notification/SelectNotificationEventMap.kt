package app.analytics.notification

import app.analytics.source.SelectNotificationSource

/**
 * clickText stays nullable; contentType comes from content.type.
 */
internal fun SelectNotificationSource.toSelectNotificationEvent(): SelectNotificationEvent =
    SelectNotificationEvent(
        clickText = clickText,
        contentName = contentName,
        contentType = content.type,
        location = location
    )
