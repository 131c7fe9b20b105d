/*
 * Renders one payment mode as Jetpack Compose UI, choosing its layout from the mode's code and the
 * flags on PaymentModeUiModel. PaymentModeComposable draws a gift card mode either as a bare row
 * for picking gift card payment, or as a bordered card that lists the applied gift card
 * transactions, an optional total and that same row beneath them. Any other mode gets a bordered
 * row that can be clicked to select it. GiftCardMethodSelectComposable is the row shared by both
 * gift card layouts. No state is kept here: selection, applied cards and price arrive as
 * parameters, and user actions go back out through the callbacks.
 */
package app.ui.payment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.singleClickable as debounceClick
import app.ui.common.asyncImage as AsyncImage
import app.ext.eur
import app.ext.formatValueOrNull
import app.ids2.R
import app.payment.ui.PaymentModeUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import nl.brisavio.customer.app.core.KVUtils
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height

/**
 * Chooses between the gift card layouts and the ordinary mode row by comparing paymentMode.code to
 * the literal "giftcard". The price and giftCardTransactions parameters are read only in the gift
 * card branch, and onSelect is used only in the other branch.
 */
@Composable
fun PaymentModeComposable(
    modifier: Modifier = Modifier,
    paymentModeUiModel: PaymentModeUiModel,
    price: Price? = null,
    giftCardTransactions: List<GiftCardTransaction>? = null,
    onSelect: () -> Unit,
    onGiftCardMethodSelect: () -> Unit,
    onDeleteGiftCard: (giftCard: GiftCardTransaction) -> Unit
) {
    if (paymentModeUiModel.paymentMode.code == "giftcard") {
        // A null list and an empty list both lead here, so a gift card mode with no applied cards
        // shows just the select row, with no outer border, heading or total.
        if (giftCardTransactions.isNullOrEmpty()){
            GiftCardMethodSelectComposable(modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
                text = paymentModeUiModel.paymentMode.name,
                icons = paymentModeUiModel.icons,
                onGiftCardMethodSelect = onGiftCardMethodSelect
            )
        } else {
            // Applied gift cards are listed above the option to add another one
            Box (modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .border(
                    1.dp, ColorPalette.borderColor,
                    RoundedCornerShape(8.dp)
                ),
                contentAlignment = Alignment.Center
            ){
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                ) {
                    Text(
                        text = stringResource(R.string.ids2_which_gift_card),
                        style = TextStyle(
                            color = ColorPalette.textColor,
                            fontWeight = FontWeight(700),
                            fontSize = 16.sp,
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp
                        )
                    )
                    // The total line appears only when formatValueOrNull returns a non-null string
                    // for the possibly null price. The currency symbol from eur() is put in front
                    // of that string before it fills the resource placeholder, so a formatted
                    // value "12.50" becomes the symbol followed by "12.50".
                    price.formatValueOrNull()?.let {
                        Text(
                            text = stringResource(
                                id = R.string.ids2_order_summary_total_amount_ex_vat, eur().symbol + it
                            ),
                            style = TextStyle(
                                color = ColorPalette.textColor,
                                fontWeight = FontWeight(400),
                                fontSize = 13.sp,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 16.sp
                            )
                        )
                    }
                    // This is smart-cast to non-null because the isNullOrEmpty check above
                    // returned false. Each transaction gets its own row in list order, each with
                    // 16dp top padding. Its delete action forwards a GiftCardTransaction to
                    // onDeleteGiftCard, so the caller decides how removal happens.
                    giftCardTransactions.forEach {
                        AppliedGiftCardComposable(modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth(), giftCardTransaction = it,
                            onDelete = {
                            onDeleteGiftCard(it)
                        } )

                    }

                    // The select row comes after the applied cards, so the user can still add
                    // another gift card once some are applied.
                    GiftCardMethodSelectComposable(modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                        text = paymentModeUiModel.paymentMode.name,
                        icons = paymentModeUiModel.icons,
                        onGiftCardMethodSelect = onGiftCardMethodSelect
                    )
                }

            }
        }

    } else {
        // The border is black when the mode is selected and the palette border colour otherwise.
        // The box is clipped to the same 8dp rounded shape before the click modifier, so the click
        // area follows the rounded outline.
        Box(
            modifier = modifier
                .border(
                    1.dp, if (paymentModeUiModel.isSelected)
                        Color.Black
                    else
                        ColorPalette.borderColor,
                    RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(8.dp))
                .debounceClick {
                    // Only reports the click. Whether isSelected changes is left to whoever
                    // supplies paymentModeUiModel on the next composition.
                    onSelect()
                },
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Selectable modes show a selected or unselected indicator, the name and an
                // optional remote icon. Non-selectable modes show the name, the local icons list
                // and a trailing next_disabled drawable.
                if (paymentModeUiModel.isSelectable) {
                    // Color.Unspecified leaves the drawable's own colours untinted, and it is used
                    // for every icon in this file.
                    Icon(
                        painter = painterResource(
                            id = if (paymentModeUiModel.isSelected) R.drawable.ic_selected else R.drawable.ic_unselected
                        ),
                        contentDescription = "select icon",
                        tint = Color.Unspecified
                    )
                    // A null name drops the text entirely. When present, weight(1f) makes the name
                    // take the remaining width, which pushes the remote icon to the end and cuts
                    // long names to one ellipsized line.
                    paymentModeUiModel.paymentMode.name?.let { name ->
                        Text(
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .weight(1f),
                            text = name,
                            style = TextStyle(
                                color = ColorPalette.textColor,
                                fontWeight = FontWeight.W700,
                                fontSize = 16.sp,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 20.sp
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // The image is loaded from the URL that KVUtils.buildImageUrl returns for the
                    // current context and this iconUrl. If iconUrl is null, nothing is drawn.
                    paymentModeUiModel.iconUrl?.let {
                        AsyncImage(
                            modifier = Modifier.size(24.dp),
                            model = KVUtils.buildImageUrl(
                                LocalContext.current,
                                it
                            ),
                            contentScale = ContentScale.FillHeight,
                            contentDescription = "payment mode icon + ${paymentModeUiModel.paymentMode.name}"
                        )
                    }
                } else {
                    paymentModeUiModel.paymentMode.name?.let { name ->
                        Text(
                            modifier = Modifier.weight(1f),
                            text = name,
                            style = TextStyle(
                                color = ColorPalette.textColor,
                                fontWeight = FontWeight.W700,
                                fontSize = 16.sp,
                                fontFamily = IconSets.primaryIcons,
                                lineHeight = 20.sp
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // The icons are drawable resource ids, each drawn at 24dp with 16dp spacing at
                    // the end, in list order. An empty list leaves just the name and the trailing
                    // drawable.
                    paymentModeUiModel.icons.forEach {
                        Icon(modifier = Modifier
                            .padding(end = 16.dp)
                            .size(24.dp),
                            painter = painterResource(id = it),
                            contentDescription = "icon",
                            tint = Color.Unspecified
                        )
                    }
                    Icon(
                        modifier = Modifier.height(16.dp),
                        painter = painterResource(id = R.drawable.next_disabled),
                        contentDescription = "icon",
                        tint = Color.Unspecified
                    )
                }

            }
        }
    }

}

/**
 * Draws a rounded, bordered row that always uses the palette border colour, since it has no
 * selected state, and reports clicks through onGiftCardMethodSelect. The row holds an optional
 * single-line name that fills the spare width, then the given drawable ids at 24dp each, and ends
 * with the next_disabled drawable at a fixed 16dp height. The caller's modifier comes before the
 * border, clip and click modifiers, so any padding passed in sits outside the border.
 */
@Composable
fun GiftCardMethodSelectComposable(
    modifier: Modifier = Modifier,
    text: String?,
    icons: List<Int>,
    onGiftCardMethodSelect: () -> Unit
) {
    Box(
        modifier = modifier
            .border(
                1.dp,
                ColorPalette.borderColor,
                RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .debounceClick {
                onGiftCardMethodSelect()
            }, contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            text?.let { name ->
                Text(
                    modifier = Modifier.weight(1f),
                    text = name,
                    style = TextStyle(
                        color = ColorPalette.textColor,
                        fontWeight = FontWeight.W700,
                        fontSize = 16.sp,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    ), overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )


            }
            icons.forEach {
                Icon(modifier = Modifier
                    .padding(end = 16.dp)
                    .size(24.dp),
                    painter = painterResource(id = it),
                    contentDescription = "icon",
                    tint = Color.Unspecified
                )
            }
            Icon(
                modifier = Modifier.height(16.dp),
                painter = painterResource(id = R.drawable.next_disabled),
                contentDescription = "icon",
                tint = Color.Unspecified
            )
        }

    }
}
