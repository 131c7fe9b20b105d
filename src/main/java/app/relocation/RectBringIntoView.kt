/*
 * Contract for a suspending request to bring a rectangle into view.
 */
package app.relocation

import androidx.compose.ui.geometry.Rect

interface RectBringIntoView {
    suspend fun bringRectIntoView(rect: Rect)
}
