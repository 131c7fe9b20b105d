package app.analytics.notification

import app.analytics.source.ActivateNotificationSource

/**
 * Only content.type is taken from the source's content; the other fields are copied as they are.
 */
internal fun ActivateNotificationSource.toActivateNotificationEvent(): ActivateNotificationEvent =
    ActivateNotificationEvent(
        eventLabel = eventLabel,
        contentName = contentName,
        contentType = content.type,
        location = location
    )
