/*
 * Renders the confirmation screen shown after a stored-value gift card purchase: two headings, a
 * dark card panel with the balance and card number, an instruction line and two buttons.
 * GiftCardDetailsComposable lays out the screen and hands the same GiftCard to GiftCardDetail,
 * which draws the panel. Neither button acts here; presses go straight to the onAddToCart and
 * onAbort callbacks the caller supplies. If GiftCardDetail draws nothing, the rest of the screen
 * still renders, just without the panel.
 */
package app.ui.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import com.gartetra.asw.consumer2.network.model.order.GiftCard
import app.ui.common.kvButton as appButton
import app.ui.common.standardPrice
import app.ext.formatValue
import ui.theme.IconSets as AppFonts
import ui.theme.ColorPalette

/**
 * Draws the card panel with a label and formatted balance at the top, the card number below them,
 * and a 100dp logo at the bottom right. The caller's modifier comes before background and
 * fillMaxWidth, so padding the caller passes sits outside the rounded background.
 */
@Composable
fun GiftCardDetail(modifier: Modifier = Modifier, giftCardDetails: GiftCard) {
    // The card is only shown when both the balance and the card number are known.
    val balance = giftCardDetails.balance ?: return
    // Both returns happen before any layout node is emitted, so with a null field the caller's
    // modifier is never applied and its 32dp top padding leaves no gap in the screen.
    val cardNumber = giftCardDetails.cardNumber ?: return
    Box(
        modifier = modifier
            .background(ColorPalette.cardBackground, RoundedCornerShape(8.dp))
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column all the row width the fixed 100dp icon leaves, so a
            // long label or card number is cut off with an ellipsis instead of pushing the logo
            // out of the panel.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(R.string.payment_stored_value_card),
                        modifier = Modifier.fillMaxWidth(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.W500, fontFamily = AppFonts.primary, lineHeight = 20.sp)
                    )
                    standardPrice(
                        modifier = Modifier.fillMaxWidth(),
                        price = balance.formatValue(),
                        textSize = 58.sp,
                        color = Color.White
                    )
                }
                // The column only wraps its content height, so SpaceBetween adds no space here;
                // this 55dp top padding is what separates the card number from the balance above
                // it.
                Text(
                    text = cardNumber,
                    modifier = Modifier.padding(top = 55.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight(400), fontFamily = AppFonts.primary, lineHeight = 20.sp)
                )
            }
            // Color.Unspecified turns off tinting so the logo keeps its own colors. Align Bottom
            // pins it to the row's bottom edge, overriding the row's vertical centering for this
            // child only.
            Icon(
                painter = painterResource(R.drawable.logo),
                contentDescription = "logo",
                modifier = Modifier.size(100.dp).align(Alignment.Bottom),
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * Stacks the screen in one vertically scrolling column, so the buttons can still be reached on
 * short screens. rememberScrollState keeps the scroll position across recompositions.
 */
@Composable
fun GiftCardDetailsComposable(modifier: Modifier = Modifier, giftCardDetails: GiftCard, onAddToCart: () -> Unit, onAbort: () -> Unit) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState())
    ) {
        Text(
            text = stringResource(R.string.your_transaction_was_successful),
            style = TextStyle(color = ColorPalette.textPrimary, fontSize = 24.sp, fontWeight = FontWeight(700), fontFamily = AppFonts.primary, lineHeight = 30.sp)
        )
        Text(
            text = stringResource(R.string.thanks_for_your_purchase),
            modifier = Modifier.padding(top = 8.dp),
            style = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.primary, lineHeight = 20.sp)
        )
        GiftCardDetail(
            modifier = Modifier.padding(top = 32.dp),
            giftCardDetails = giftCardDetails
        )
        Text(
            text = stringResource(R.string.copy_these_numbers_into_your_gift_card_account),
            modifier = Modifier.padding(top = 16.dp),
            style = TextStyle(color = ColorPalette.textPrimary, fontSize = 13.sp, fontWeight = FontWeight(400), fontFamily = AppFonts.primary, lineHeight = 16.sp)
        )
        // Full-width primary button that only forwards the press to onAddToCart.
        appButton(
            text = stringResource(R.string.add_to_your_cart),
            style = TextStyle(color = Color.White, fontSize = 21.sp, fontWeight = FontWeight.Bold, fontFamily = AppFonts.primary, lineHeight = 24.sp),
            modifier = Modifier.padding(top = 24.dp).fillMaxWidth(),
            backgroundColor = ColorPalette.buttonBackground,
            isPrimary = true,
            onClick = onAddToCart
        )
        // Unlike the button above, this one keeps its natural width and is centered, with a
        // transparent background; its press goes only to onAbort.
        appButton(
            text = stringResource(R.string.close),
            style = TextStyle(color = ColorPalette.textPrimary, fontSize = 21.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.primary, textAlign = TextAlign.Center, lineHeight = 24.sp),
            modifier = Modifier.padding(top = 16.dp).align(Alignment.CenterHorizontally),
            backgroundColor = Color.Transparent,
            onClick = onAbort
        )
        // Leaves 16dp below the close button so it does not touch the bottom edge when scrolled to
        // the end.
        Spacer(Modifier.height(16.dp))
    }
}
