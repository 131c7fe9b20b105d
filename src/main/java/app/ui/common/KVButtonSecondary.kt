/*
 * Delegates to kvButton in the same way as the primary variant, but also passes a border colour, a
 * border width and a highlight colour. It has no alias parameters and no height, padding,
 * elevation or background overrides, so kvButton's defaults decide those values.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

// Secondary Button (Outlined style)
@Composable
fun KVButtonSecondary(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    enabled: Boolean = true,
    painter: Painter? = null,
    loading: Boolean = false,
    contentColor: Color? = null,
    cornerRadius: Dp = 24.dp,
    minHeight: Dp = 48.dp,
    minWidth: Dp = 100.dp,
    borderWidth: Dp = 2.dp,
    onClick: () -> Unit,
) {
    // A non-null style replaces the default as a whole. It is not merged with it, so a caller
    // style without a colour does not pick up secondaryText. Container, ripple, border and
    // highlight colours always come from the palette, and only borderWidth can change the outline.
    kvButton(
        text = text,
        style = style ?: TextStyle(
            color = ColorPalette.secondaryText(),
            fontSize = 21.sp,
            fontWeight = FontWeight(700),
            fontFamily = IconSets.defaultIcons,
            lineHeight = 24.sp,
        ),
        modifier = modifier,
        enabled = enabled,
        painter = painter,
        loading = loading,
        containerColor = ColorPalette.secondaryBackground(),
        rippleColor = ColorPalette.accent(),
        borderColor = ColorPalette.secondaryBorder(),
        borderWidth = borderWidth,
        highlightColor = ColorPalette.secondaryHighlight(),
        cornerRadius = cornerRadius,
        minHeight = minHeight,
        minWidth = minWidth,
        contentColor = contentColor,
        onClick = onClick,
    )
}
