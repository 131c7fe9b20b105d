/*
 * Holds the drag handle drawn at the top of the login bottom sheet: a small rounded bar in the
 * theme's handle colour.
 */
package app.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette

object LoginSheetSingletons {
    /**
     * Keeping the lambda in an object gives the sheet one stable instance across recompositions.
     */
    val content = @Composable {
        // Clip comes before background, so the painted 58 by 5 dp bar gets 4 dp rounded corners.
        Divider(
            modifier = Modifier.padding(top = 6.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(ColorPalette.handleColor())
                .height(5.dp)
                .width(58.dp)
        )
    }
}
