/*
 * Renders a promotion badge as uppercase text in a rounded box, styled by whether it is selected,
 * optionally followed by a tooltip trigger that opens a popup describing the order entry's
 * promotion. Selection changes the background, the text colour and whether a black border is
 * drawn.
 */
package cart.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.popup.TooltipPopup as PopupCard
import cart.entry.EntryPromotionPopupComposable as EntryPromotionPopup
import java.util.Locale
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun EntryPromotion(
    modifier: Modifier = Modifier,
    orderEntry: OnlineOrderEntryUiModel? = null,
    message: String,
    selected: Boolean = true,
    showPopup: Boolean = true,
    selectedBackground: Color = ColorPalette.selectedBackground(),
    unselectedBackground: Color = ColorPalette.defaultBackground(),
    selectedTextColor: Color = ColorPalette.textPrimary(),
    unselectedTextColor: Color = ColorPalette.textSecondary(),
    borderWidth: Dp = 1.dp,
    textPadding: Dp = 4.dp
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f, fill = false) lets the badge shrink to its text but never exceed the width
        // left after the popup trigger, so a long message ellipsizes instead of pushing the
        // trigger out of the row.
        Box(
            modifier = Modifier
                .weight(1f, fill = false)
                .background(
                    color = if (selected) selectedBackground else unselectedBackground,
                    shape = RoundedCornerShape(4.dp)
                )
                .run {
                    // run keeps the modifier chain linear while adding the border only for the
                    // selected state; the unselected branch returns the chain unchanged.
                    if (selected) {
                        this.border(
                            width = borderWidth,
                            color = Color.Black,
                            shape = RoundedCornerShape(4.dp)
                        )
                    } else {
                        this
                    }
                }
                .clip(RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.TopStart
        ) {

            // Uppercasing with Locale.ROOT makes the result independent of the device language, so
            // a message such as "save 10%" always reads "SAVE 10%".
            Text(
                modifier = Modifier.padding(textPadding),
                text = message.uppercase(Locale.ROOT),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = if (selected) selectedTextColor else unselectedTextColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp,
                ),
            )
        }
        // showPopup defaults to true; the popup content reads orderEntry, so with the default null
        // entry the popup shows an empty title.
        if (showPopup) {
            // The tooltip content receives onClose from PopupCard and hands it to the popup so the
            // popup can dismiss itself.
            PopupCard(
                modifier = Modifier.padding(start = 8.dp), {}, tooltipContent = { onClose ->
                    // The long texts are used whenever a long description is present
                    EntryPromotionPopup(
                        Modifier,
                        if (!orderEntry?.longDescription.isNullOrEmpty()) orderEntry?.title ?: "" else orderEntry?.title ?: "",
                        if (!orderEntry?.longDescription.isNullOrEmpty()) (orderEntry?.badgeHeadline + "\n" + (orderEntry?.longDescription ?: "")) else (orderEntry?.badgeHeadline + "\n" + (orderEntry?.topPromotion?.description ?: ""))
                        , onClose
                    )
                }
            )
        }
    }
}
