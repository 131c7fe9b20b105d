/*
 * Draws a fixed-width, rounded, bordered card that invites the user to see all promotions of a
 * category. The card holds a bold centred title above a centred illustration. The whole card is
 * clickable and forwards taps to onClick, and the caller supplies only the category name and outer
 * modifiers.
 */
package app.ui.taxonomy

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.appClickable
import ui.theme.ColorPalette
import ui.theme.IconSets.primaryIcons as appFontFamily
import java.util.Locale
import nl.brisavio.customer.app.R

@Composable
fun SeeAllPromotionsComposable(
    modifier: Modifier = Modifier,
    category: String,
    onClick: () -> Unit
) {
    // The caller's modifier is applied first, then clip. The clip comes before border and click
    // handling, so the drawing that follows is confined to the same 8 dp rounded shape. The width
    // is then fixed at 234 dp.
    Box(
        modifier = modifier
            .clip(shape = RoundedCornerShape(8.dp))
            .border(width = 1.dp, color = ColorPalette.cardBorder(), shape = RoundedCornerShape(8.dp))
            .appClickable { onClick() }
            .width(234.dp),
        contentAlignment = Alignment.Center
    ) {
        // Padding is applied before fillMaxWidth, so the content is the card width minus 32 dp,
        // that is 202 dp.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxWidth()
                .align(Alignment.Center)
        ) {
            // The category is lower-cased with Locale.ROOT, so the device language cannot change
            // the result; under a Turkish locale, for example, "I" would otherwise not become "i".
            // The category is then inserted as the format argument of the title string resource.
            Text(
                text = stringResource(
                    R.string.sad_all_promos_icon_title,
                    category.lowercase(Locale.ROOT)
                ),
                modifier = Modifier
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = ColorPalette.cardText(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = appFontFamily,
                    lineHeight = 20.sp
                )
            )
            // The drawable is drawn untinted, keeping its own colours; its content
            // description is the fixed English text "brand logo" rather than a string resource.
            Icon(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally)
                    .width(144.dp),
                painter = painterResource(R.drawable.seeallpromotion),
                contentDescription = "brand logo",
                tint = Color.Unspecified
            )
        }
    }
}
