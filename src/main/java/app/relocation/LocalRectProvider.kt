/*
 * Contract for requesting a rectangle and mapping it from local coordinates.
 */
package app.relocation

import androidx.compose.ui.geometry.Rect

interface LocalRectProvider {
    suspend fun requestLocalRect(localRect: () -> Rect)

    fun mapLocalRect(localRect: Rect): Rect
}
