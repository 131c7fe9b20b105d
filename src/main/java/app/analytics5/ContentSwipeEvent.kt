package app.analytics5

import app.common.ListItem

/**
 * Event for a piece of content.
 *
 * @property eventLabel A label for the event.
 * @property contentName The name or identifier of the content.
 * @property contentType The type of the content (Information, Countdown, Warning).
 * @property location The location of the content.
 */
class ContentSwipeEvent(
  val eventLabel: String,
  val contentName: String,
  val contentType: AlertType,
  val location: String
) : ListItem()
