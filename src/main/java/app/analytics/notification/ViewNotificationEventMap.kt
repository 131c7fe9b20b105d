/*
 * Builds a view-notification analytics event from a title view event, reporting the type by its
 * code.
 */
package app.analytics.notification

import app.analytics5.TitleViewEvent as ViewNotificationSource

internal fun ViewNotificationSource.toViewNotificationEvent(): ViewNotificationEvent =
    ViewNotificationEvent(
        title = title,
        type = type.code,
        location = location
    )
