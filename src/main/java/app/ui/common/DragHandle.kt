/*
 * Draws a small pill in the accent color, 58 by 5 dp with 4 dp rounded corners and 6 dp of empty
 * space above it.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette

@Composable
fun KVDragHandle() {
    // Modifier order matters here. Padding comes before clip and background, so the 6 dp gap stays
    // transparent and only the 58 by 5 dp area is rounded and filled.
    HorizontalDivider(
        modifier = Modifier
            .padding(top = 6.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(ColorPalette.accent)
            .height(5.dp)
            .width(58.dp)
    )
}
