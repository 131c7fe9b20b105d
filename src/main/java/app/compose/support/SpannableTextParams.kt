/*
 * Holds the styling and tap handler for one piece of SpannableText content.
 */
package app.compose.support

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

data class SpannableTextParams(
    val color: Color = ColorPalette.colorFogLight,
    val isUnderlined: Boolean = true,
    val onClick: (() -> Unit)? = null
)
