/*
 * Builds the Compose UI for an online cart summary. DigitalProductSummaryEntry draws one labelled
 * row with its points and an optional divider. OnlineCartSummaryComposable stacks its sections top
 * to bottom: the price breakdown, the digital product detail, an earned-points badge, the checkout
 * button, a caption and the USP items. Neither function holds state. Each section is shown or
 * hidden only by the parameters on every recomposition, and the one user action, a checkout click,
 * is handed back through onGoToCheckout.
 */
package app.ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import app.delivery.DeliveryOption
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.TaxUiModel
import app.ui.common.UspItemsComposable
import app.ui.common.cartDigitalPoints
import app.ui.common.kvButton
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.cart.CartPromotion
import androidx.compose.ui.text.SpanStyle as D_2
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Renders a single summary line with the label on the left and the points from cartDigitalPoints
 * on the right. deliveryOrderGroup is a SpanStyle, via the D_2 alias, that is passed through to
 * cartDigitalPoints unchanged.
 */
@Composable
fun DigitalProductSummaryEntry(
    modifier: Modifier = Modifier,
    text: String,
    points: String,
    textStyle: TextStyle? = null,
    deliveryOrderGroup: D_2? = null,
    showPointsIcon: Boolean = true,
    showPointsBadge: Boolean = false,
    showDivider: Boolean = true,
    thickDivider: Boolean = true
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the label only the width left after the points are measured, so a
            // long label is cut to one line with an ellipsis instead of pushing the points out of
            // view. When textStyle is null, a 16sp primary-colour default style is used.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                text = text,
                style = textStyle ?: TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            cartDigitalPoints(
                modifier = Modifier,
                points = points,
                deliveryOrderGroup = deliveryOrderGroup,
                showPointsIcon = showPointsIcon,
                showPointsBadge = showPointsBadge
            )
        }
        // If showDivider is false, no divider is drawn and thickDivider has no effect. Otherwise,
        // thickDivider picks a 2dp black line, and false picks a 1dp line in the palette divider
        // colour.
        if (showDivider) {
            if (thickDivider) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    thickness = 2.dp,
                    color = Color.Black
                )
            } else {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    thickness = 1.dp,
                    color = ColorPalette.dividerColor()
                )
            }
        }
    }
}

/**
 * Renders the full cart summary from precomputed display strings and lists. Most sections are
 * switched by flags, but the checkout button, its caption and the USP items are always drawn.
 */
@Composable
fun OnlineCartSummaryComposable(
    modifier: Modifier = Modifier,
    uspItemsList: List<DeliveryOption>,
    itemCount: Int,
    subTotal: String,
    totalPriceWithTax: String,
    amountToPay: String,
    deliveryText: String? = null,
    discountText: String? = null,
    serviceFeeText: String? = null,
    appliedPromotions: List<CartPromotion>,
    taxes: List<TaxUiModel> = listOf(),
    digitalProducts: List<OnlineOrderEntryUiModel>? = null,
    hidePriceDetails: Boolean = false,
    loyaltyPoints: Int? = null,
    digitalProductCount: Int? = null,
    totalDigitalPoints: Int? = null,
    originalPrice: Price? = null,
    showTaxes: Boolean = false,
    showCheckoutButtonEnabled: Boolean = false,
    showLoyaltyBadge: Boolean = false,
    showPointsSection: Boolean = true,
    checkoutButtonText: String? = null,
    onGoToCheckout: () -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
    ) {
        // When hidePriceDetails is true, the whole price breakdown is skipped. The taxes list only
        // reaches the breakdown when showTaxes is true; otherwise an empty list is passed, so any
        // supplied taxes are ignored.
        if (hidePriceDetails.not()) {
            CartPriceDetailComposable(
                modifier = Modifier.fillMaxWidth(),
                itemCount = itemCount,
                subTotal = subTotal,
                totalPriceWithTaxes = totalPriceWithTax,
                amountToPay = amountToPay,
                discount = discountText,
                deliveryMethod = deliveryText,
                appliedPromotions = appliedPromotions,
                taxes = if (showTaxes) taxes else emptyList(),
                price = originalPrice,
            )
        }
        // A null or empty digitalProducts list skips both the separating divider and the digital
        // detail block.
        if (digitalProducts.isNullOrEmpty().not()) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                thickness = 1.dp,
                color = ColorPalette.dividerColor()
            )
            cartDigitalDetail(
                modifier = Modifier,
                digitalEntries = digitalProducts,
                totalDigitals = digitalProductCount,
                totalDigitalPrice = totalDigitalPoints
            )
        }
        // The badge needs all five conditions at once. For example, loyaltyPoints = 120 with price
        // details visible and both flags true shows "120", while null, 0 or hidden price details
        // show nothing.
        if (!hidePriceDetails && showLoyaltyBadge && showPointsSection && loyaltyPoints != null && loyaltyPoints > 0) {
            EarnedPointsSummary(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(ColorPalette.accentColor()),
                earnedPoints = loyaltyPoints.toString(),
            )
        }

        // The label always comes from the checkout_cart_button_text resource, because
        // checkoutButtonText feeds the caption below and not this button. The button stays visible
        // when disabled and only calls onGoToCheckout while showCheckoutButtonEnabled is true.
        kvButton(
            text = stringResource(id = R.string.checkout_cart_button_text),
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            enabled = showCheckoutButtonEnabled,
            height = 36.dp,
            onClick = onGoToCheckout,
        )

        // A centred caption under the button. It falls back to the payment_type_online string when
        // checkoutButtonText is null.
        Text(
            text = checkoutButtonText ?: stringResource(id = R.string.payment_type_online),
            modifier = Modifier
                .padding(top = 4.dp)
                .align(Alignment.CenterHorizontally),
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center,
            ),
        )

        // The USP items are always drawn last and receive the delivery options list as passed in.
        UspItemsComposable(
            modifier = Modifier.padding(top = 16.dp),
            items = uspItemsList
        )
    }
}
