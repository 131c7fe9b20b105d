/*
 * Draws a rounded rectangle outline with a downward pointing triangle centred on its bottom edge,
 * for use as a Compose Shape. createOutline builds one closed path clockwise from the top-left and
 * wraps it as a generic outline. The arrow's tip lies below size.height, outside the box the shape
 * is measured in.
 */
package checkout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * All three values are raw pixels, not dp; callers have to convert with density first.
 */
internal class SpeechBubbleShape(
    private val cornerShape: Float,
    private val arrowWidth: Float,
    private val arrowHeight: Float
) : Shape {

    /**
     * Rebuilds the path on every call from the given size; layoutDirection and density are not
     * used, so the arrow stays centred in both directions.
     */
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // Each arcTo passes false for forceMoveTo, so the path joins the current point to each
        // arc's start with a straight line and stays one contour.
        val path = Path().apply {
            reset()
            // Start point after the top-left corner
            moveTo(cornerShape, 0f)
            // Top edge
            lineTo(size.width - cornerShape, 0f)
            // Top-right corner
            arcTo(
                Rect(
                    Offset(size.width - cornerShape, 0f),
                    Size(cornerShape, cornerShape)
                ),
                270f, 90f, false
            )
            // Right edge
            lineTo(size.width, size.height - cornerShape)
            // Bottom-right corner
            arcTo(
                Rect(
                    Offset(size.width - cornerShape, size.height - cornerShape),
                    Size(cornerShape, cornerShape)
                ),
                0f, 90f, false
            )
            // Bottom edge with a center arrow shape
            lineTo(size.width / 2 + arrowWidth, size.height)
            // Example: width 200, height 60, arrowWidth 10, arrowHeight 8 give the points
            // (110,60), then the tip (100,68), then (90,60). The arrow's base is therefore 2 ×
            // arrowWidth wide.
            lineTo(size.width / 2, size.height + arrowHeight)
            // Returning to the bottom edge here lets the next line continue left to the
            // bottom-left corner.
            lineTo(size.width / 2 - arrowWidth, size.height)
            // Bottom-left corner
            lineTo(cornerShape, size.height)
            // The bounding rectangle is cornerShape wide, so each corner arc has a radius of
            // cornerShape / 2.
            arcTo(
                Rect(
                    Offset(0f, size.height - cornerShape),
                    Size(cornerShape, cornerShape)
                ),
                90f, 90f, false
            )
            // Left edge
            lineTo(0f, cornerShape)
            // Top-left corner
            arcTo(
                Rect(
                    Offset(0f, 0f),
                    Size(cornerShape, cornerShape)
                ),
                180f, 90f, false
            )
            // Closing joins the top-left arc's end back to the starting point.
            close()
        }
        // A generic outline is needed because the path is neither a plain rectangle nor a plain
        // rounded rectangle.
        return Outline.Generic(path)
    }
}

// The checkout type option drawn as a speech bubble pointing at its description.
internal typealias CheckoutOptionShape = SpeechBubbleShape
