/*
 * Draws a dropdown-style trigger; it holds no menu or selection state and only reports clicks.
 */
package app.ui.orders

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/** A bordered field showing the selected text and a trailing icon; a click opens the caller's menu. */
@Composable
fun DropdownButton(modifier: Modifier = Modifier, text: String, icon: Painter, onClick: () -> Unit) {
    // The order matters: border first, then clickable, then padding, so the tap area and ripple
    // fill the bordered box including its padding.
    Row(
        modifier = modifier
            .border(1.dp, ColorPalette.border, RoundedCornerShape(4.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text all the space the icon leaves, pinning the icon to the end; long
        // text wraps because no line limit is set.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.fontFamily, lineHeight = 20.sp),
        )
        // The icon is fixed at 24 dp and has no content description.
        Icon(painter = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = ColorPalette.iconTint)
    }
}
