/*
 * Draws a horizontal row of delivery-date cards for checkout and, under it, a panel with the time
 * range of the selected slot. DeliverySlotsComposable holds the row's scroll state and coroutine
 * scope and renders each entry through DeliverySlotItemComposable. A tap reports the slot to the
 * caller and then animates the row. Selection is not tracked here: the caller must pass back
 * selectedSlot, which shows the panel, and set isSelected on the models, which colours the
 * dividers.
 */
package checkout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.popup.noRippleClickable
import kotlinx.coroutines.launch
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Renders one slot card with the date, a price chip and a divider whose colour reflects selection.
 * Tapping anywhere on the card calls onSlotSelect, without a ripple.
 */
@Composable
fun DeliverySlotItemComposable(
    modifier: Modifier = Modifier,
    slot: DeliverySlotUiModel,
    onSlotSelect: () -> Unit,
) {
    val context = LocalContext.current

    // The border and the clip use the same 8dp corners, so the outline and the clipped content
    // share one rounded shape. The caller's modifier is applied first through then, so its size
    // constraints wrap this frame.
    val backgroundModifier = Modifier
        .border(1.dp, ColorPalette.border(), RoundedCornerShape(8.dp))
        .clip(shape = RoundedCornerShape(8.dp))
        .noRippleClickable { onSlotSelect() }

    Box(
        modifier = modifier.then(backgroundModifier),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 16.dp)
                .height(IntrinsicSize.Max)
        ) {
            // replaceFirstChar uppercases only the first character, so "tue, 4 june" becomes "Tue,
            // 4 june" and the rest keeps its case.
            Text(
                text = slot.formattedDate.replaceFirstChar { it.uppercase() },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontFamily = IconSets.primaryIcons,
                    textAlign = TextAlign.Center,
                ),
            )

            // Padding comes before background, so the highlight sits 8dp inside the chip's box.
            // The plain branch keeps the same padding, so cards with and without the lower-price
            // highlight stay the same size.
            val priceBackgroundModifier = if (slot.hasLowerPrice) {
                Modifier
                    .padding(8.dp)
                    .background(
                        ColorPalette.lowerPriceBackground(),
                        shape = RoundedCornerShape(4.dp)
                    )
            } else {
                Modifier.padding(8.dp)
            }

            Box(
                modifier = priceBackgroundModifier
                    .align(Alignment.CenterHorizontally),
            ) {
                // remember is keyed on slot and context, so the text is recomputed when either
                // changes while the item stays composed.
                val priceString = remember(slot, context) { slot.getPriceText(context) }
                // The colour test compares the rendered text with the localized free-delivery
                // string. It matches only when getPriceText returns exactly that resource text.
                Text(
                    text = priceString,
                    modifier = Modifier.padding(2.dp),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        // Free delivery is shown in the accent colour
                        color = if (priceString == stringResource(id = R.string.free_delivery)) {
                            ColorPalette.accentText()
                        } else {
                            ColorPalette.textPrimary()
                        },
                        fontWeight = FontWeight.ExtraBold,
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        fontFamily = IconSets.primaryIcons,
                    ),
                )
            }

            // The divider is the only selection cue on the card. It reads slot.isSelected rather
            // than comparing the slot with selectedSlot from the list.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                thickness = 1.dp,
                color = if (slot.isSelected) {
                    Color.Black
                } else {
                    Color.Gray
                },
            )
        }
    }
}

/**
 * Shows the slot row and, once a slot is chosen, its time panel. Selection comes entirely from the
 * caller through selectedSlot and the onSlotSelect callback.
 */
@Composable
fun DeliverySlotsComposable(
    modifier: Modifier = Modifier,
    slots: List<DeliverySlotUiModel>,
    selectedSlot: DeliverySlotUiModel?,
    onSlotSelect: (DeliverySlotUiModel) -> Unit,
) {

    // Both are remembered across recompositions, so the scroll position survives. A scroll
    // launched from a tap is tied to this composable and is cancelled when it leaves composition.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    Column(modifier = modifier.fillMaxWidth()) {

        LazyRow(
            state = listState,
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Together with spacedBy, the leading and trailing spacers leave 16dp at each end of
            // the row: the 8dp spacer plus the 8dp gap.
            item {
                Spacer(modifier = Modifier.width(8.dp))
            }
            // Keys are list positions, so when slots are reordered Compose keeps each position,
            // not each slot, as the same item, along with any state remembered inside it.
            itemsIndexed(
                items = slots,
                key = { index, _ -> "$index" },
                contentType = { _, _ -> null },
            ) { index, slot ->
                DeliverySlotItemComposable(
                    modifier = Modifier.fillMaxWidth(),
                    slot = slot,
                ) {
                    // The callback runs before the scroll is launched, so the parent's state
                    // update and the scroll animation proceed independently of each other.
                    onSlotSelect(slot)
                    // Bring the chosen slot into view
                    scope.launch {
                        listState.animateScrollToItem(index)
                    }
                }
            }
            item {
                Spacer(modifier = Modifier.width(8.dp))
            }
        }

        // The panel appears only for a non-null selectedSlot. When it becomes null, the panel
        // leaves composition without animation.
        if (selectedSlot != null) {
            DeliveryTimeSlotComposable(
                Modifier.fillMaxWidth(),
                selectedSlot
            )
        }
    }
}

/**
 * Shows the chosen slot's timeRange beside a check icon, inside a black-bordered box inset 16dp at
 * the top and sides and none at the bottom.
 */
@Composable
fun DeliveryTimeSlotComposable(modifier: Modifier = Modifier, timeSlot: DeliverySlotUiModel) {
    Box(
        modifier = modifier
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
            )
            .fillMaxWidth()
            .border(1.dp, Color.Black, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The 8dp spacing separates the icon from the text, and the 16dp padding keeps both
            // away from the rounded border.
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                Icon(
                    painter = painterResource(id = R.drawable.checkmark_circle_filled_blue),
                    contentDescription = "selected icon",
                    tint = Color.Green,
                )

                Text(
                    text = timeSlot.timeRange,
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        fontFamily = IconSets.primaryIcons,
                    ),
                )
            }
            AnimatedVisibility(timeSlot.deliverySlot.fastlane == true) {
            }
        }
    }
}
