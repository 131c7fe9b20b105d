/*
 * Converts a content display event into an activate-notification analytics event, reporting the
 * content type by its code.
 */
package app.analytics.notification

import app.analytics5.ContentDisplayEvent as ActivateNotificationSource

internal fun ActivateNotificationSource.toActivateNotificationEvent(): ActivateNotificationEvent =
    ActivateNotificationEvent(
        eventLabel = eventLabel,
        contentName = contentName,
        contentType = contentType.code,
        location = location
    )
