/*
 * Draws a themed separator line. The fullWidth flag chooses between a horizontal line stretched
 * across the parent and a vertical line that the caller's modifier sizes.
 */
package app.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette

@Composable
fun KVDivider(
    modifier: Modifier = Modifier,
    color: Color = ColorPalette.surface2,
    thickness: Dp = 1.dp,
    fullWidth: Boolean = true,
) {
    // A false value does not shorten the line. It turns the line vertical, and no fill modifier is
    // added, so its length comes only from the passed modifier and the parent.
    if (fullWidth) {
        HorizontalDivider(
            modifier = modifier.fillMaxWidth(),
            thickness = thickness,
            color = color,
        )
    } else {
        VerticalDivider(
            modifier = modifier,
            thickness = thickness,
            color = color,
        )
    }
}
