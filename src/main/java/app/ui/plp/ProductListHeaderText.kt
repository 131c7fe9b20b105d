/*
 * Renders one header line of the product list as HTML-capable text in the theme's small text
 * style.
 */
package app.ui.plp

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.common.KVTextHtml as HtmlText
import ui.theme.ColorPalette
import ui.theme.IconSets
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

internal class ProductListHeaderText(
    private val title: String,
) {
    @Composable
    fun Content(scope: AnimatedVisibilityScope) {
        // The style is 13sp normal weight with a 16sp line height, which leaves about 3sp of
        // spacing beyond the font size.
        val textStyle = TextStyle(
            color         = ColorPalette.textColor,
            fontSize      = 13.sp,
            fontWeight    = FontWeight.Normal,
            fontFamily    = IconSets.defaultIcons,
            lineHeight    = 16.sp,
        )
            // The scope parameter is not read here; only the title and style are passed on.
            HtmlText(title, style = textStyle)
    }
}
