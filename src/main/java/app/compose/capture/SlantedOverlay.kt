/*
 * Used as a drawWithContent block. The shape is painted first and drawContent is called last, so
 * the content stays visible above it.
 */
package app.compose.capture

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Draws a slanted (parallelogram) background behind the content
internal class SlantedOverlay(private val slant: Float) : (ContentDrawScope) -> Unit {
    override fun invoke(childDrawScope: ContentDrawScope) {
        // The top edge spans 0 to width+slant and the bottom edge spans -slant to width, so both
        // sides lean the same way. For example, width 40 and slant 4 give a top of 0..44 and a
        // bottom of -4..40.
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(childDrawScope.size.width + slant, 0f)
            lineTo(childDrawScope.size.width, childDrawScope.size.height)
            lineTo(-slant, childDrawScope.size.height)
        }

        childDrawScope.drawPath(path = path, color = Color.Black)

        childDrawScope.drawContent()
    }
}
