/*
 * Builds a close-notification analytics event from a title tap event, reporting the type by its
 * code.
 */
package app.analytics.notification

import app.analytics5.TitleTapEvent as CloseNotificationSource

internal fun CloseNotificationSource.toCloseNotificationEvent(): CloseNotificationEvent =
    CloseNotificationEvent(
        title = title,
        type = type.code,
        location = location
    )
