package app.analytics.notification

import app.analytics.source.CloseNotificationSource

/**
 * Maps title and location directly, and takes the type from content.
 */
internal fun CloseNotificationSource.toCloseNotificationEvent(): CloseNotificationEvent =
    CloseNotificationEvent(
        title = title,
        type = content.type,
        location = location
    )
