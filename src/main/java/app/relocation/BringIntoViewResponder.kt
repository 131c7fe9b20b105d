package app.relocation

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Brings the bounds returned by [bringIntoView]'s boundsProvider, relative to its
 * childCoordinates, into view.
 */
interface BringIntoViewResponder {
    /**
     * When boundsProvider returns null, there are no bounds to bring into view.
     */
    suspend fun bringIntoView(childCoordinates: LayoutCoordinates, boundsProvider: () -> Rect?)
}
