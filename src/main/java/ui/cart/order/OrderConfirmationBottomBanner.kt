/*
 * Draws one horizontal strip with the brand logo followed by a bold banner text, both centred
 * vertically. The caller's modifier is applied only to the outer row, so callers control placement
 * and size while the logo and text keep fixed sizes.
 */
package ui.cart.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun OrderConfirmationBottomBanner(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified keeps the drawable's own colours instead of Icon's default
        // content-colour tint. Because padding comes before height, the logo is drawn 30 dp tall
        // below a 4 dp top inset.
        Icon(
            painter = painterResource(id = R.drawable.ic_brand_logo),
            contentDescription = "brightmart logo",
            modifier = Modifier
                .padding(top = 4.dp)
                .height(30.dp),
            tint = Color.Unspecified,
        )
        // The colour comes from ColorPalette.brandColor() rather than the primary text colour used
        // for body text, and weight 700 renders it bold.
        Text(
            text = stringResource(R.string.brand_bottom_banner),
            style = TextStyle(
                color = ColorPalette.brandColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp
            )
        )
    }

}
