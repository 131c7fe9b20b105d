/*
 * Builds a new ScreenPageView for PageViewType; any other view type throws
 * IllegalArgumentException.
 */
package app.ui.screen

import page.ScreenPageView

import ui.PageView
import ui.ViewType
import ui.ViewFactory

import android.content.Context

object PageViewFactory : ViewFactory {
    override fun generate(viewType: ViewType, context: Context) : PageView {
        return when(viewType) {
            PageViewType -> ScreenPageView(context)
            else -> throw IllegalArgumentException("Unsupported view type")
        }
    }
}
