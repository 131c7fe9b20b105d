package app.analytics5

import app.common.ListItem

/**
 * Event for a clickable piece of content.
 *
 * @property contentName The name or identifier of the content.
 * @property clickText The text of the clickable element, if any.
 * @property contentType The type of the content (Information, Countdown, Warning).
 * @property location The location of the content.
 */
class ClickableContentEvent(
  val contentName: String,
  val clickText: String?,
  val contentType: AlertType,
  val location: String
) : ListItem()
