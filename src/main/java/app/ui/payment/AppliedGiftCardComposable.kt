/*
 * Renders one applied gift card as a bordered row. The row shows the card number, an optional
 * remaining balance in euros, the applied amount, and a delete icon that calls onDelete. Nothing
 * is drawn when the card number or the applied amount is missing.
 */
package app.ui.payment

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import nl.brisavio.customer.app.R
import app.compose.support.singleClickable as singleClick
import app.ext.eur
import app.ext.formatValue
import app.ui.common.standardPrice
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts

@Composable
fun AppliedGiftCardComposable(
    modifier: Modifier = Modifier,
    giftCardTransaction: GiftCardTransaction,
    onDelete: () -> Unit,
) {
    // An early return from a composable emits no UI, so a transaction without a card or card
    // number leaves no trace on screen.
    val number = giftCardTransaction.giftCard?.cardNumber ?: return
    // An applied amount is required as well, because it is shown as the row's price.
    val applied = giftCardTransaction.appliedAmount ?: return
    // The remaining amount is optional, and its line is simply left out when it is null.
    val remaining = giftCardTransaction.remainingAmount
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .border(1.dp, ColorPalette.borderColor(), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier =
                Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight with fill set to false lets this column shrink to leave room for the price
            // and the icon, without stretching past its content.
            Column(
                modifier = Modifier.weight(1f, false),
            ) {
                Text(
                    text = number,
                    style =
                        TextStyle(
                            color = ColorPalette.cardNumberColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = Fonts.fontFamily(),
                            lineHeight = 20.sp,
                        ),
                )
                remaining?.let {
                    // The euro symbol and the formatted value are joined by a space and passed as
                    // a single format argument to the string resource.
                    Text(
                        text =
                            stringResource(
                                R.string.remaining_gift_card_amount,
                                "${eur().symbol} ${it.formatValue()}",
                            ),
                        style =
                            TextStyle(
                                color = ColorPalette.remainingAmountColor(),
                                fontSize = 13.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = Fonts.fontFamily(),
                                lineHeight = 16.sp,
                            ),
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
            // Unlike the remaining balance, the applied amount is passed as a formatted value
            // without the euro symbol being added here.
            standardPrice(price = applied.formatValue())
            // Taps go through singleClick to onDelete, and the icon is tinted black whatever the
            // theme.
            Icon(
                painter = painterResource(R.drawable.delete),
                contentDescription = "delete icon",
                modifier =
                    Modifier
                        .clip(CircleShape)
                        .singleClick { onDelete() },
                tint = Color.Black,
            )
        }
    }
}
