/*
 * Renders a cart price summary as a vertical stack of rows: an optional title, an item-count
 * header with the subtotal, an optional discount row that can expand into the applied promotions,
 * an optional savings row, an optional delivery/price row, the total with its tax lines, and an
 * optional info and amount-to-pay block. The discount, savings and price inputs decide which
 * middle sections appear. shouldDisplayPrice is computed once at the start, and each section that
 * decides whether to draw a following divider reuses it. Two remembered flags keep UI state across
 * recompositions: whether the promotion list is expanded, and whether a section was left out.
 * Clicks go to the caller through onHeaderClick and onPriceClick; when onPriceClick is absent,
 * tapping the discount row toggles the expansion locally.
 */
package app.ui.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ext.formatValue
import app.order.ui.TaxUiModel
import app.ui.common.standardPrice
import androidx.compose.foundation.layout.padding as spacing
import androidx.compose.foundation.clickable
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.cart.CartPromotion
import ui.theme.IconSets as AppFont
import ui.theme.ColorPalette

/**
 * Every amount arrives as a preformatted string except price, whose numeric value drives the
 * display rules and is formatted here. Only whether dimens is null is read: a non-null value drops
 * the title, pads the column by 16dp and removes the header's top padding. expandable only affects
 * shouldDisplayPrice, and isFree affects that and the free label. taxes and infoText each add
 * sections only when non-empty or non-null.
 */
@Composable
fun CartPriceDetailComposable(
    modifier: Modifier = Modifier,
    dimens: Dp? = null,
    itemCount: Int,
    subTotal: String,
    totalPriceWithTaxes: String,
    amountToPay: String,
    discount: String? = null,
    hideNormalPrice: Boolean = false,
    deliveryMethod: String? = null,
    appliedPromotions: List<CartPromotion>,
    taxes: List<TaxUiModel> = emptyList(),
    isFree: Boolean = false,
    savings: String? = null,
    infoText: String? = null,
    price: Price? = null,
    expandable: Boolean = false,
    onHeaderClick: (() -> Unit)? = null,
    onPriceClick: (() -> Unit)? = null,
) {
    // Local expansion state for the promotion list under the discount row. Only the discount row's
    // click toggles it, and only when onPriceClick is null, so with a callback it stays false and
    // the list is never shown.
    var isPriceDetailExpanded by remember {
        mutableStateOf(false)
    }

    // Each branch below that leaves out a section sets this to true: no divider under the header,
    // no divider after the discount or savings row, or no price row. No line in this function sets
    // it back to false, and because it is remembered the value persists across recompositions.
    var shouldHidePrice by remember {
        mutableStateOf(false)
    }
    // Decides whether the delivery/price row is drawn, checking three cases in order. First,
    // expandable with isFree always shows it, even with a null price. Second, expandable with a
    // price shows it only for a value above zero, so 0.0 or a null value hides it. Third, in every
    // other case a non-null price with value 0.0 or above zero shows it, unless hideNormalPrice is
    // set.
    val shouldDisplayPrice = if (expandable && isFree) {
        true
    } else if (price != null && expandable) {
        (price.value ?: 0.0) > 0
    } else {
        // Worked cases with hideNormalPrice false: value 0.0 gives true and is later rendered as
        // the free label, and 12.5 gives true. A null value gives false, because null does not
        // equal 0.0 and, mapped to 0.0, does not exceed zero. A negative value also gives false.
        price != null && (price.value == 0.0 || (price.value ?: 0.0) > 0) && !hideNormalPrice
    }
    Box(modifier) {
        Column(
            modifier = (if (dimens != null) Modifier.padding(16.dp) else Modifier)
                .fillMaxWidth(),
        ) {
            // The title appears only in the unpadded layout, that is, when dimens is null.
            if (dimens == null) {
                Text(
                    text = stringResource(R.string.screenTitle_ordersFinished),
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = AppFont.family(),
                        lineHeight = 24.sp,
                    ),
                )
            }
            // Header row with the item count on the left and the subtotal on the right. It becomes
            // clickable only when onHeaderClick is supplied; otherwise the modifier passes through
            // unchanged.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = if (dimens != null) 0.dp else 16.dp)
                    .let { if (onHeaderClick != null) it.clickable { onHeaderClick() } else it },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f gives the label group the width left over after the subtotal is
                // measured, which pushes the subtotal to the end of the row.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.completeOrder_totalArticlesAdded, itemCount),
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AppFont.family(),
                            lineHeight = 20.sp,
                        ),
                    )
                    // Drawn under the same condition that makes the header row clickable, so the
                    // arrow appears exactly when the header reacts to taps.
                    if (onHeaderClick != null) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_badge_arrow_forward),
                            contentDescription = "arrow icon",
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .size(16.dp),
                            tint = Color.Unspecified,
                        )
                    }
                }
                standardPrice(modifier = Modifier, priceText = subTotal)
            }
            // The divider under the header is skipped only when nothing sits between the header
            // and the total: no discount (null or the literal "0.00"), no savings text and no
            // price row. Example: discount "0.00", savings null and shouldDisplayPrice false skip
            // the divider and set shouldHidePrice.
            if ((discount == null || discount == "0.00") && savings.isNullOrEmpty() && !shouldDisplayPrice) {
                shouldHidePrice = true
            } else {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    thickness = 1.dp,
                    color = ColorPalette.divider(),
                )
            }
            // Uses the same "0.00" check as above, so a discount counts as zero only in that exact
            // format; a string such as "0" would still show the row.
            if (discount != null && discount != "0.00") {
                Column(
                    modifier = Modifier
                        .clickable {
                            // Invoking the lambda returns Unit, which is non-null, so the run
                            // block executes only when onPriceClick is null. A supplied callback
                            // therefore replaces the local toggle rather than running alongside
                            // it.
                            onPriceClick?.invoke() ?: run {
                                isPriceDetailExpanded = !isPriceDetailExpanded
                            }
                        }
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(R.string.price_detail_title),
                                style = TextStyle(
                                    color = ColorPalette.textPrimary(),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(400),
                                    fontFamily = AppFont.family(),
                                    lineHeight = 20.sp,
                                ),
                            )
                            // Animates between 0 and 180 degrees whenever the expansion flag
                            // flips, turning the arrow half a turn.
                            val arrowStartRotation by animateFloatAsState(
                                targetValue = if (isPriceDetailExpanded) {
                                    180f
                                } else {
                                    0f
                                },
                                label = "",
                            )
                            // The start-arrow drawable is used with local expansion and the plain
                            // forward arrow with an external callback. Rotation is applied only to
                            // the first, and only while the flag is expanded; otherwise the icon
                            // keeps its drawn orientation.
                            Icon(
                                painter = painterResource(
                                    id = if (onPriceClick == null) {
                                        R.drawable.ic_badge_arrow_forward_start
                                    } else {
                                        R.drawable.ic_badge_arrow_forward
                                    },
                                ),
                                contentDescription = "arrow icon",
                                modifier = Modifier
                                    .padding(top = 4.dp)
                                    .size(16.dp)
                                    .then(
                                        if (isPriceDetailExpanded && onPriceClick == null) {
                                            Modifier.rotate(arrowStartRotation)
                                        } else {
                                            Modifier
                                        },
                                    ),
                                tint = Color.Unspecified,
                            )
                        }
                        standardPrice(
                            modifier = Modifier,
                            priceText = discount,
                            isDiscount = true,
                            isHighlighted = true,
                        )
                    }
                    // Promotions are listed only while expanded, indented 16dp from the start,
                    // each with its own 16dp top gap. An empty appliedPromotions list expands to
                    // an empty column.
                    AnimatedVisibility(visible = isPriceDetailExpanded) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp),
                        ) {
                            appliedPromotions.forEach {
                                CartPromotionComposable(
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .fillMaxWidth(),
                                    promotion = it,
                                )
                            }
                        }
                    }
                }
                // A divider separates the discount block from whatever follows it, the savings row
                // or the price row. If neither follows, the divider is omitted and the flag
                // records the skipped section.
                if (!savings.isNullOrEmpty() || shouldDisplayPrice) {
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        thickness = 1.dp,
                        color = ColorPalette.divider(),
                    )
                } else {
                    shouldHidePrice = true
                }
            }

            // Equivalent to !savings.isNullOrEmpty(): the savings row needs a non-empty string.
            if (savings != null && savings != "") {
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.order_detail_total_you_saved),
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AppFont.family(),
                            lineHeight = 20.sp,
                        ),
                    )
                    standardPrice(
                        modifier = Modifier,
                        priceText = savings,
                        isDiscount = true,
                        isHighlighted = true,
                    )
                }
                // A divider follows the savings row only when the price row will be drawn beneath
                // it.
                if (!shouldDisplayPrice) {
                    shouldHidePrice = true
                } else {
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        thickness = 1.dp,
                        color = ColorPalette.divider(),
                    )
                }
            }
            // The row label depends on deliveryMethod. "HOME" and "PICKUP_IN_STORE" each choose
            // their own string, and any other value, including null, falls back to the generic
            // one. Each label is formatted with itemCount.
            if (shouldDisplayPrice) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(
                            when (deliveryMethod) {
                                "HOME" -> R.string.completeOrderSummary_totalArticlesAddedDelivered
                                "PICKUP_IN_STORE" -> R.string.completeOrderSummary_totalArticlesAddedAtStore
                                else -> R.string.completeOrderSummary_totalArticlesAdded
                            },
                            itemCount
                        ),
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AppFont.family(),
                            lineHeight = 20.sp,
                        ),
                    )
                    // A paid price is shown unless isFree is set or the value is exactly 0.0.
                    // Example: price 12.5 with isFree false shows the formatted price, while price
                    // 0.0 or isFree true shows the free label. When isFree is false,
                    // shouldDisplayPrice guarantees a non-null price here.
                    if (!isFree && price?.value != 0.0) {
                        standardPrice(
                            modifier = Modifier,
                            priceText = price.formatValue(),
                            textSize = 30.sp,
                            fontWeight = FontWeight.W800,
                        )
                    } else {
                        Text(
                            text = stringResource(id = R.string.common_free),
                            style = TextStyle(
                                color = ColorPalette.accent(),
                                fontSize = 21.sp,
                                fontWeight = FontWeight(800),
                                fontFamily = AppFont.family(),
                                textAlign = TextAlign.Right,
                            ),
                        )
                    }
                }
            } else {
                shouldHidePrice = true
            }
            if (!shouldHidePrice) {
                HorizontalDivider(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    thickness = 2.dp,
                    color = Color.Black,
                )
            } else {
                HorizontalDivider(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    thickness = 2.dp,
                    color = Color.Black,
                )
            }
            // The total row is drawn whichever middle sections appeared. It has a bold heading
            // with an optional tax suffix on the left and totalPriceWithTaxes on the right.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = ColorPalette.textPrimary(),
                                fontSize = 21.sp,
                                fontWeight = FontWeight(700),
                            ),
                        ) {
                            // The heading wording depends only on whether savings is non-null. An
                            // empty savings string therefore selects the savings wording, even
                            // though the savings row above was hidden.
                            append(
                                stringResource(
                                    id = if (savings != null) {
                                        R.string.completeOrder_totalAmountToBePaidWithTaxesWithoutTaxesYourSavings
                                    } else {
                                        R.string.completeOrder_totalAmountToBePaidWithTaxesWithoutTaxes
                                    },
                                ),
                            )
                        }
                        append(" ")
                        // The tax suffix follows a separating space and is added in a smaller,
                        // regular-weight span only when at least one tax entry exists.
                        if (taxes.isNotEmpty()) {
                            withStyle(SpanStyle(color = ColorPalette.textPrimary(), fontSize = 16.sp, fontWeight = FontWeight(400))) {
                                append(stringResource(R.string.completeOrder_totalAmountToBePaidWithTaxes))
                            }
                        }
                    },
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = AppFont.family(),
                        lineHeight = 20.sp,
                    ),
                )
                standardPrice(
                    modifier = Modifier,
                    priceText = totalPriceWithTaxes,
                    textSize = 30.sp,
                    fontWeight = FontWeight.W800,
                )
            }
            // One small line per tax entry, in list order; nothing is drawn for an empty list.
            taxes.forEach {
                Text(
                    stringResource(
                        if (it.tax?.code == "H") {
                            R.string.areaOrderServiceOrderAmount_textInclusiveTax
                        } else {
                            R.string.areaOrderServiceOrderAmount_textInclVATLabel
                        },
                        it.formattedAmount,
                    ),
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = AppFont.family(),
                        lineHeight = 16.sp,
                    ),
                )
            }

            // This block is the only place amountToPay is shown, so without infoText that value is
            // not rendered at all.
            if (infoText != null) {
                // spacing is padding under another name, so after the 16dp top padding it adds
                // 16dp on every side. That gives 32dp above the divider and a 16dp inset at both
                // ends, unlike the full-width divider further down.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .spacing(16.dp)
                        .fillMaxWidth(),
                    thickness = 1.dp,
                    color = ColorPalette.divider(),
                )
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(id = R.string.order_detail_info_text, itemCount),
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AppFont.family(),
                            lineHeight = 20.sp,
                        ),
                    )
                    standardPrice(modifier = Modifier, priceText = infoText)
                }
                HorizontalDivider(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    thickness = 1.dp,
                    color = ColorPalette.divider(),
                )
                // Final amount-to-pay row: a bold label formatted with itemCount, and the value at
                // the same 30sp W800 size as the total.
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(id = R.string.order_detail_total_amount_to_pay, itemCount),
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = AppFont.family(),
                            lineHeight = 20.sp,
                        ),
                    )
                    standardPrice(
                        modifier = Modifier,
                        priceText = amountToPay,
                        textSize = 30.sp,
                        fontWeight = FontWeight.W800,
                    )
                }
            }
        }
    }
}
