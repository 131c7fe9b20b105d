/*
 * Draws a full-width outlined action row with text at the start and an icon at the end, inside an
 * 8dp rounded box with a 1dp divider-colored border. Taps anywhere on the box call onClick. The
 * caller's modifier comes first in the chain, so fillMaxWidth, the clip, the click handler and the
 * border are applied after whatever the caller set.
 */
package app.ui.orders

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.popup.noRippleClickable
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun OrderDetailsActionButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Painter,
    onClick: () -> Unit
) {
    // clip comes before the click and border modifiers so that later drawing stays inside the 8dp
    // rounded corners. The border reuses the same shape so its outline matches the clip.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .noRippleClickable { onClick() }
            .border(1.dp, ColorPalette.divider(), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        // SpaceBetween pushes the text to the start and the icon to the end, and the 16dp padding
        // sits inside the border rather than outside it.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                style = TextStyle(
                    color = ColorPalette.text(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp,
                ),
            )
            Icon(
                painter = icon,
                contentDescription = "nav icon",
                modifier = Modifier.size(16.dp),
                tint = Color.Unspecified
            )
        }
    }
}
