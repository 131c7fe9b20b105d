/*
 * Draws a section heading as one Text in bold 21sp primary-colored type, with the same font family
 * and 24sp line height as the account rows; the caller's modifier is passed straight to that Text.
 */
package account

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun AccountTitleItem(modifier: Modifier = Modifier, title: String, ) {

    Text(
        text = title, modifier =modifier,
        style = TextStyle(
            color = ColorPalette.textPrimary(),
            fontSize = 21.sp,
            fontWeight = FontWeight(700),
            fontFamily = IconSets.getPrimaryIcons(),

            lineHeight = 24.sp,
        )
    )
}
