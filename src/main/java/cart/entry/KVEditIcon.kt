/*
 * Draws an edit icon centred on a rounded rectangle filled with the theme's icon background
 * colour. The caller's modifier is applied before the background.
 */
package cart.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ids2.R
import ui.theme.ColorPalette

@Composable
fun KVEditIcon(
    modifier : Modifier = Modifier,
) {
    val color = ColorPalette.iconBackground()
    // The background and the clip use the same 8.dp corner shape.
    Box(
        modifier = modifier
            .background(color, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        // Without a fixed size from the caller, this padding sets the box size around the icon.
        Icon(
            painter = painterResource(R.drawable.icon_kv_edit),
            contentDescription = "edit icon",
            modifier = Modifier.padding(horizontal = 28.dp, vertical = 8.dp)
        )
    }
}
