/*
 * Shows the loyalty card as a Material card holding a column of texts and an optional barcode. The
 * same onClick callback is given to the card's clickable modifier and to the barcode, so both tap
 * targets report through one handler.
 */
package app.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.compose.support.BarcodeImage
import ui.theme.ColorPalette

/**
 * The member's loyalty card: title (or label), points balance when showPoints, the card number and,
 * when showBarcode, its barcode. A tap on the card (isClickable) or on the barcode reports the card
 * number through onClick.
 */
@Composable
fun loyaltyCard(
    balance: Long,
    cardNumber: String,
    modifier: Modifier = Modifier,
    isClickable: Boolean = false,
    horizontalPadding: Dp = 0.dp,
    height: Dp = 0.dp,
    cornerRadius: Dp = 10.dp,
    showBarcode: Boolean = false,
    showPoints: Boolean = true,
    title: String? = null,
    label: String? = null,
    onClick: (String) -> Unit = {},
) {
    // height is only a minimum: the default 0 dp lets the card size to its content. The clickable
    // modifier is added only when isClickable, so otherwise the card has no tap handling.
    Card(
        modifier = modifier
            .padding(horizontal = horizontalPadding)
            .heightIn(min = height)
            .then(if (isClickable) Modifier.clickable { onClick(cardNumber) } else Modifier),
        shape = RoundedCornerShape(cornerRadius),
        colors = CardDefaults.cardColors(ColorPalette.card),
    ) {
        // title is preferred over label; with both null no heading row appears.
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            (title ?: label)?.let { Text(it, fontWeight = FontWeight.Bold, fontSize = 16.sp) }
            if (showPoints) {
                // The balance is printed as the raw Long followed by the loyalty_currency_points
                // string, with no digit grouping.
                Text("$balance ${stringResource(R.string.loyalty_currency_points)}", fontSize = 20.sp)
            }
            Text(cardNumber, fontSize = 13.sp, color = ColorPalette.onSurface)
            // The barcode encodes cardNumber at a fixed 60 dp width and gets the same onClick as
            // the card.
            if (showBarcode) BarcodeImage(number = cardNumber, width = 60.dp, onClick = onClick)
        }
    }
}
