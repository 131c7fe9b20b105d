/*
 * Maps an older button signature onto KVButton by renaming its parameters.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/** A [KVButton] whose one-line text shrinks down to minFontSize to fit, with an icon after the text. */
@Composable
fun kvButtonResizeableText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    icon: Painter? = null,
    enable: Boolean = true,
    minFontSize: TextUnit,
    onClick: () -> Unit,
) {
    // backgroundColor becomes the container color, enable becomes enabled, the icon is placed at
    // the end and minFontSize is passed as autoSize. The minimum height is fixed at 36 dp.
    KVButton(
        text = text,
        textStyle = style,
        modifier = modifier,
        containerColor = backgroundColor,
        enabled = enable,
        endIcon = icon,
        minHeight = 36.dp,
        autoSize = minFontSize,
        onClick = onClick,
    )
}
