/*
 * Shows an order's tracking number as one bold line of text beside a 16dp copy icon, and reports
 * taps on the icon through onCopy. The number is inserted into a formatted string resource, and
 * the copying itself is left to the caller's callback.
 */
package app.ui.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.compose.support.clickAction
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun OrderDetailTrackingNumberComposable(
    modifier: Modifier = Modifier,
    trackingNumber: String,
    onCopy: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width left after the icon and the 4dp spacing, so a
        // long number is cut to one line with an ellipsis while the icon stays visible at the end.
        Text(
            text = stringResource(R.string.title_orders_order_tracking_number, trackingNumber),
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(
                color = ColorPalette.text(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp,
            ),
        )

        // Only the icon is tappable, and Color.Unspecified keeps the drawable's own colors instead
        // of tinting it.
        Icon(
            painter = painterResource(R.drawable.ic_copy_icon),
            contentDescription = "copy icon",
            modifier = Modifier
                .size(16.dp)
                .clickAction { onCopy() },
            tint = Color.Unspecified,
        )
    }
}
