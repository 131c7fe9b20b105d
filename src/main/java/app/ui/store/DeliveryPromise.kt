/*
 * Renders one delivery option as a rounded, bordered card showing a checkbox icon, a date, an HTML
 * subtitle and, when enabled, a delivery cost. When the promise is both partial and enabled, a
 * divider and a tappable row about unavailable products follow. The card keeps no state of its
 * own: `isEnabled` drives the colours and whether the card can be tapped, `isSelected` only picks
 * the checkbox icon, and taps are passed up through `onSelect` or `onMissingProductsClick`.
 */
package app.ui.store

import androidx.compose.foundation.clickable
import app.ui.common.KVTextHtml as HtmlText
import app.ui.common.standardPrice
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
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
import ui.theme.IconSets as AppFont
import ui.theme.ColorPalette

@Composable
fun DeliveryPromise(
    modifier: Modifier = Modifier,
    deliveryPromise: DeliveryPromiseUiModel,
    onSelect: () -> Unit,
    onMissingProductsClick: (DeliveryPromiseUiModel) -> Unit,
) {
    // A null `dateLabel` makes the composable return before emitting anything, so such a promise
    // takes no space at all in a list.
    val dateLabel = deliveryPromise.dateLabel ?: return
    val shape = RoundedCornerShape(8.dp)
    // Enabled cards get a black border and disabled ones the secondary colour, so a disabled card
    // looks faded as well as not responding to taps.
    val borderColor = when {
        deliveryPromise.isEnabled.not() -> ColorPalette.secondaryColor
        else -> Color.Black
    }
    // One colour serves both the date and the subtitle, so a disabled promise greys out all of its
    // main text together.
    val textColor = if (deliveryPromise.isEnabled) {
        ColorPalette.primaryColor
    } else {
        ColorPalette.secondaryColor
    }

    // The clip comes before `clickable`, which keeps the press ripple inside the rounded shape
    // instead of spilling into the square corners.
    Box(
        modifier = modifier
            .background(Color.White, shape = shape)
            .clip(shape)
            // only an enabled promise can be selected
            .let { if (deliveryPromise.isEnabled) it.clickable(onClick = { onSelect() }) else it }
            .border(1.dp, borderColor, shape),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The icon follows `isSelected` alone, so a disabled promise that the model marks
                // as selected still shows a ticked checkbox.
                val iconRes = when {
                    deliveryPromise.isSelected -> R.drawable.ic_sh_checkbox_selected
                    else -> R.drawable.ic_sh_checkbox
                }
                // `Color.Unspecified` leaves the drawable's own colours untinted.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = "selection",
                    tint = Color.Unspecified
                )
                // `weight(1f)` gives the text column all the row width left after the icon and the
                // 8dp spacing.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    Text(
                        text = dateLabel,
                        style = TextStyle(
                            color = textColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AppFont.fontFamily,
                            lineHeight = 20.sp,
                        ),
                    )
                    // A null subtitle becomes an empty string, so the component is still laid out
                    // and its 4dp top padding remains.
                    HtmlText(
                        modifier = Modifier.padding(top = 4.dp),
                        value = deliveryPromise.subtitle ?: "",
                        style = TextStyle(
                            color = textColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AppFont.fontFamily,
                            lineHeight = 20.sp,
                        ),
                    )
                    // The cost line appears only when the promise is enabled and
                    // `deliveryCostText` is not null.
                    if (deliveryPromise.isEnabled) {
                        deliveryPromise.deliveryCostText?.let {
                            val freeDeliveryText = stringResource(R.string.free_delivery)
                            // The cost text is compared with the localised free-delivery string,
                            // and only an exact match gets the bold accent style. For example, if
                            // the resource reads "Free delivery" and the model carries exactly
                            // that text, it is shown in accent colour. Any other value, including
                            // the same words with different case or spacing, is drawn through
                            // `standardPrice`.
                            when (it) {
                                freeDeliveryText -> {
                                    Text(
                                        modifier = Modifier.padding(top = 4.dp),
                                        text = it,
                                        style = TextStyle(
                                            color = ColorPalette.accentColor,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight(800),
                                            fontFamily = AppFont.fontFamily,
                                            lineHeight = 20.sp,
                                        ),
                                    )
                                }
                                else -> {
                                    standardPrice(
                                        Modifier.padding(top = 4.dp),
                                        it,
                                        isOldPrice = false,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Both `partial` and `isEnabled` are needed, so a disabled partial promise hides its
            // missing-products link.
            if (deliveryPromise.partial && deliveryPromise.isEnabled) {
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = ColorPalette.secondaryColor,
                )
                // The whole row is clickable, separately from the card's own click. It hands the
                // full model to the callback so the caller can tell which promise was tapped.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = { onMissingProductsClick(deliveryPromise) }),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.padding(16.dp),
                        text = stringResource(R.string.product_not_available),
                        style = TextStyle(
                            color = ColorPalette.primaryColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = AppFont.fontFamily,
                            lineHeight = 20.sp,
                        )
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_forward),
                        contentDescription = "chevron right",
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .size(16.dp),
                        tint = ColorPalette.primaryColor,
                    )
                }
            }
        }
    }
}
