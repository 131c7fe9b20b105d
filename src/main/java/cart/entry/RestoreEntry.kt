/*
 * Draws a full-width, rounded bar in the dark text color with white text, which restores a removed
 * entry when tapped.
 */
package cart.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/** The bar shown above the cart summary after an entry was removed: its text; a tap restores the entry. */
@Composable
fun RestoreEntry(modifier: Modifier = Modifier, text: String, onRestore: () -> Unit) {
    // Modifier order matters here. clip comes before background and clickable, so the fill and the
    // ripple keep the rounded corners. padding comes after clickable, so the padded area is
    // tappable too.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(ColorPalette.textColor)
            .clickable(onClick = onRestore)
            .padding(16.dp)
    ) {
        Text(text = text, color = Color.White, fontSize = 14.sp, fontFamily = IconSets.fontFamily)
    }
}
