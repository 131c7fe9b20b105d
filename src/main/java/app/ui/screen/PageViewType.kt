/*
 * Ties the PAGE view type id to the factory that builds its views.
 */
package app.ui.screen

import ui.ViewTypeDescriptor
import ui.ViewTypeIds
import ui.ViewFactory

object PageViewType : ViewTypeDescriptor {
    override val viewTypeId = ViewTypeIds.PAGE.id
    override val viewFactory: ViewFactory = PageViewFactory
}
