/*
 * Wraps one kvButton call and folds pairs of alias parameters into the single value kvButton
 * takes. Callers can use title, label or text, and textStyle or style, and still get the same
 * button. Height, horizontal padding and elevation are passed straight through.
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

/**
 * Filled primary button built on kvButton. Container and ripple colours come from the palette
 * (a backgroundColor replaces the container colour). Callers can otherwise override only the text
 * style, content colour and sizing.
 */
@Composable
fun KVButtonPrimary(
    text: String = "",
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    enabled: Boolean = true,
    painter: Painter? = null,
    loading: Boolean = false,
    contentColor: Color? = null,
    cornerRadius: Dp = 24.dp,
    minHeight: Dp = 48.dp,
    minWidth: Dp = 100.dp,
    title: String? = null,
    label: String? = null,
    textStyle: TextStyle? = null,
    isLoading: Boolean = false,
    backgroundColor: Color? = null,
    elevation: Dp = 0.dp,
    height: Dp? = null,
    horizontalPadding: Dp? = null,
    onClick: () -> Unit,
) {
    // The label is the first non-null of title, label and text. For example, title = null, label =
    // "Pay" and text = "Buy" shows "Pay". textStyle wins over style, and the built-in 21sp, weight
    // 700 onPrimary style is used only when both are null. Loading is on when either loading or
    // isLoading is true. The ripple is always the palette accent, because no parameter changes it.
    kvButton(
        text = title ?: label ?: text,
        style = textStyle ?: style ?: TextStyle(
            color = ColorPalette.onPrimary(),
            fontSize = 21.sp,
            fontWeight = FontWeight(700),
            fontFamily = IconSets.defaultIcons,
            lineHeight = 24.sp,
        ),
        modifier = modifier,
        enabled = enabled,
        painter = painter,
        loading = loading || isLoading,
        containerColor = backgroundColor ?: ColorPalette.primaryBackground(),
        rippleColor = ColorPalette.accent(),
        cornerRadius = cornerRadius,
        minHeight = minHeight,
        minWidth = minWidth,
        elevation = elevation,
        height = height,
        horizontalPadding = horizontalPadding,
        contentColor = contentColor,
        onClick = onClick
    )
}
