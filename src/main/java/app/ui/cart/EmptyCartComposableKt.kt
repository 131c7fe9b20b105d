/*
 * Shows the empty-cart state as a horizontally centered column: an illustration, a bold title and
 * a smaller subtitle. The cart type chooses the illustration and the title. ONLINE takes the
 * online resources, and any other FulfillmentType falls back to the retail ones. The subtitle text
 * is the same for every type.
 */
package app.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Icon
import androidx.compose.material.Text
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Only fillMaxWidth is added to the caller's modifier, so the column always spans the available
 * width while its height is left to the caller.
 */
@Composable
fun EmptyCartComposable(
    modifier: Modifier = Modifier,
    cartType: FulfillmentType
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // For example, cartType ONLINE gives basket_empty_online and any other value gives
        // basket_empty_retail. The icon is 170dp square and keeps its original colors because its
        // tint is Color.Unspecified.
        Icon(
            painter = painterResource(
                if (cartType == FulfillmentType.ONLINE) R.drawable.basket_empty_online
                else R.drawable.basket_empty_retail
            ),
            contentDescription = "empty basket icon",
            modifier = Modifier.size(170.dp),
            tint = Color.Unspecified
        )
        // The title uses the same ONLINE-versus-other check as the icon, so the icon and title
        // always switch together.
        Text(
            text = stringResource(
                if (cartType == FulfillmentType.ONLINE) R.string.empty_online_title
                else R.string.empty_retail_title
            ),
            modifier = Modifier.padding(top = 24.dp),
            style = TextStyle(
                color = ColorPalette.primaryText(),
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 24.sp,
                textAlign = TextAlign.Center
            )
        )
        // The 0.5dp top padding leaves the subtitle almost touching the title, unlike the 24dp gap
        // above the title.
        Text(
            text = stringResource(R.string.no_points_earned_title),
            modifier = Modifier.padding(top = 0.5.dp),
            style = TextStyle(
                color = ColorPalette.primaryText(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}
