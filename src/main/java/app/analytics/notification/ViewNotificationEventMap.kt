package app.analytics.notification

import app.analytics.source.ViewNotificationSource

/**
 * Copies title and location, and takes the type from content.
 */
internal fun ViewNotificationSource.toViewNotificationEvent(): ViewNotificationEvent =
    ViewNotificationEvent(
        title = title,
        type = content.type,
        location = location
    )
