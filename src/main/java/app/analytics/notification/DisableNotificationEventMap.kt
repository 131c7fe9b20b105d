/*
 * Maps a content swipe event onto a disable-notification analytics event, reporting the content
 * type by its code.
 */
package app.analytics.notification

import app.analytics5.ContentSwipeEvent as DisableNotificationSource

internal fun DisableNotificationSource.toDisableNotificationEvent(): DisableNotificationEvent =
    DisableNotificationEvent(
        eventLabel = eventLabel,
        contentName = contentName,
        contentType = contentType.code,
        location = location
    )
