/*
 * Draws a card with a heading, then one row per DeliveryOption, then a row of every payment method
 * icon. Placeholder entries take their icon and text from the caller's uspIconList. A running
 * index moves through that list in order, one step for each placeholder met.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import app.R
import app.delivery.DeliveryOption
import app.ui.cart.PaymentMethod
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * uspIconList must hold at least as many pairs as uspItemsList has USP_PLACEHOLDER entries, or the
 * lookup indexes past its end. Each pair is (display text, drawable resource id).
 */
@Composable
fun USPItemsComposable(
    modifier: Modifier = Modifier,
    uspItemsList: List<DeliveryOption>,
    uspIconList: List<Pair<String, Int>> = emptyList()
) {
    // index is a plain local rather than remembered state, so every recomposition walks
    // uspIconList again from 0. For example, items [A, PLACEHOLDER, B, PLACEHOLDER] use pair 0 and
    // then pair 1.
    var index = 0 // to keep the track of uspIconList
    // Padding comes before background, so the outer 16dp stays uncoloured and the surface colour
    // fills only the inner area. The Column then adds another 16dp inside that area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(ColorPalette.surface())
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.usp_txt1),
                style = TextStyle(
                    color = ColorPalette.primaryText(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 24.sp,
                )
            )
            // Rows follow the order of uspItemsList, and each row sits 16dp below the one before
            // it.
            uspItemsList.forEach { item ->
                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the placeholder entry is filled from uspIconList. Every other entry
                    // uses its own icon and text resource ids.
                    val useDynamic = item == DeliveryOption.USP_PLACEHOLDER
                    // tint = Color.Unspecified keeps the drawable's own colours instead of tinting
                    // it.
                    Icon(
                        painter = painterResource(
                            if (useDynamic) uspIconList[index].second else item.icon
                        ),
                        contentDescription = "icon",
                        modifier = Modifier.size(18.dp),
                        tint = Color.Unspecified
                    )
                    // The placeholder text is shown as given, with no resource lookup. The colour
                    // is a fixed value, not taken from the palette.
                    Text(
                        text =  if (useDynamic) uspIconList[index].first else stringResource(item.text),
                        style = TextStyle(
                            color = Color(0xFF1A1A1A),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp,
                        )
                    )
                    // The increment comes after both the icon read and the text read, so one row's
                    // icon and text come from the same pair. Moving it earlier would take the text
                    // from the next pair.
                    if (useDynamic) index++
                }
            }
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One icon is shown for every PaymentMethod entry, in declaration order and spaced
                // 24dp apart. The caller cannot filter which methods appear.
                PaymentMethod.entries.forEach { paymentMethod ->
                    Icon(
                        painter = painterResource(paymentMethod.icon),
                        contentDescription = "payment icon",
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}
