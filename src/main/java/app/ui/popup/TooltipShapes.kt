/*
 * Places a tooltip bubble and draws its outline: a rounded rectangle whose top edge carries an
 * upward triangle aimed at the anchor. The top arrowSize pixels are kept for the triangle, so the
 * body runs from arrowSize down to the full height.
 */
package app.ui.popup

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection

/**
 * Where a tooltip bubble goes: its offset from the anchor, which side of the anchor it takes and
 * the x of the anchor's centre, where the arrow points.
 */
data class TooltipPosition(
    val offset: IntOffset = IntOffset.Zero,
    val alignment: PopupAlignment = PopupAlignment.TopCenter,
    val arrowOffsetX: Float = 0f,
)

/**
 * A rounded rectangle with a triangular arrow on its top edge, pointing up at arrowOffsetX (in
 * pixels from the shape's left). The arrow keeps horizontalPadding clear of the rounded corners;
 * sizes are in pixels.
 */
class ArrowRectangleShape(
    private val cornerRadius: Float,
    private val horizontalPadding: Float,
    private val arrowSize: Float,
    private val arrowOffsetX: Float,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val w = size.width
        val h = size.height
        // The radius is capped at half the body's smaller side, and is 0 when the height does not
        // exceed the arrow.
        val r = cornerRadius.coerceAtMost(minOf(w, h - arrowSize) / 2).coerceAtLeast(0f)
        val top = arrowSize
        val minX = r + horizontalPadding + arrowSize
        val maxX = w - minX
        // Keeps the arrow off the corners. With width 200, radius 8, padding 4 and arrow 10, x
        // stays within 22..178; a shape too narrow for any range centres the arrow.
        val x = if (minX <= maxX) arrowOffsetX.coerceIn(minX, maxX) else w / 2
        val path = Path().apply {
            moveTo(r, top)
            lineTo(x - arrowSize, top)
            lineTo(x, 0f)
            lineTo(x + arrowSize, top)
            lineTo(w - r, top)
            // The arcs trace the corners clockwise from the top right, each sweeping 90 degrees.
            arcTo(Rect(w - 2 * r, top, w, top + 2 * r), 270f, 90f, false)
            lineTo(w, h - r)
            arcTo(Rect(w - 2 * r, h - 2 * r, w, h), 0f, 90f, false)
            lineTo(r, h)
            arcTo(Rect(0f, h - 2 * r, 2 * r, h), 90f, 90f, false)
            lineTo(0f, top + r)
            arcTo(Rect(0f, top, 2 * r, top + 2 * r), 180f, 90f, false)
            close()
        }
        return Outline.Generic(path)
    }
}
