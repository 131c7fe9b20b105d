package app.analytics5

import app.common.ListItem

/**
 * Event for a view title.
 *
 * @property title The title of the view.
 * @property type The type of the view (Information, Countdown, Warning).
 * @property location The location of the title.
 */
class TitleTapEvent(
  val title: String,
  val type: AlertType,
  val location: String
) : ListItem()
