/*
 * Draws the card logo image and a name side by side, 8 dp apart and vertically centred, with the
 * name in bold 16 sp text.
 */
package app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/** The club card's logo with the name of the new member beside it (the registration's done screen). */
@Composable
fun cardLogo(name: String, modifier: Modifier = Modifier) {
    // The caller's modifier sizes and places the row.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so accessibility services skip the logo and read only the
        // name.
        Image(painter = painterResource(R.drawable.ic_card_logo), contentDescription = null)
        // FontWeight(700) is the same weight as FontWeight.Bold.
        Text(
            text = name,
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.getDefaultIcons(),
            ),
        )
    }
}
