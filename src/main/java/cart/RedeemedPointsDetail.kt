/*
 * Lays out a loyalty-points recap in one column: an optional bold title, then one row per order
 * entry with its product name and the points it used, then the redeemed total in bold and the
 * remaining balance in the secondary color. Each item is spaced from the one above by spacing. A
 * null entries list, total or balance simply leaves its part out.
 */
package cart

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.order.ui.OnlineOrderEntryUiModel
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/** An order paid with loyalty points: the points per product, the points redeemed in total and the balance left. */
@Composable
fun RedeemedPointsDetail(
    modifier: Modifier = Modifier,
    spacing: Dp,
    entries: List<OnlineOrderEntryUiModel>?,
    redeemLoyaltyPoints: Int?,
    pointsBalance: Int? = null,
    showTitle: Boolean = false,
) {
    // Every text derives from this style through copy, so the font and base color stay consistent
    // across lines.
    val style = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.fontFamily, lineHeight = 20.sp)
    val points = stringResource(R.string.loyalty_currency_points)
    Column(modifier = modifier) {
        if (showTitle) Text(text = stringResource(R.string.digital_points), style = style.copy(fontSize = 21.sp, fontWeight = FontWeight.Bold, lineHeight = 24.sp))
        entries.orEmpty().forEach { entry ->
            Row(modifier = Modifier.fillMaxWidth().padding(top = spacing)) {
                Text(text = entry.productName, modifier = Modifier.weight(1f), style = style)
                // A missing order entry or point count shows as 0 followed by the points label.
                Text(text = "${entry.orderEntry?.redeemLoyaltyPointsForProduct ?: 0} $points", style = style)
            }
        }
        // Example: redeemLoyaltyPoints 250 gives the bold line "250" followed by the points label.
        redeemLoyaltyPoints?.let { Text(text = "$it $points", modifier = Modifier.padding(top = spacing), style = style.copy(fontWeight = FontWeight.Bold)) }
        pointsBalance?.let { Text(text = stringResource(R.string.earned_points) + ": $it $points", modifier = Modifier.padding(top = spacing), style = style.copy(color = ColorPalette.textSecondary)) }
    }
}
