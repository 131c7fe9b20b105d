/*
 * Builds the scrollable body of the payment step from a prepared UI state, a set of flags,
 * delivery-group lists and callbacks, all supplied through the constructor. The single public
 * composable, content, lays the screen out from top to bottom. It shows an optional error banner
 * and the title, then delivery-group cards picked by the first true flag, then pay-with-points,
 * price and loyalty summaries. After those come the payment modes, consent switches, terms, the
 * pay button and the badges. Data is read from uiState and the group lists. User actions leave
 * through the callbacks, except two MutableState holders that the content writes directly.
 * mixedGroupSubtitle builds the two-line subtitle shared by every mixed group card.
 */
package app.ui.payment

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.asw.consumer2.network.model.order.GiftCard
import checkout.DeliveryOrderGroup
import app.R
import app.ui.cart.CartPriceDetailComposable
import app.ui.cart.cartDigitalDetail as CartDigitalDetail
import app.ui.cart.EarnedPointsSummary
import app.ui.common.kvButton as AppButton
import app.ui.common.TooltipModel
import app.order.ui.toTaxUiModel
import app.ui.common.UspItemsComposable
import app.payment.ui.PaymentModeUiModel
import app.ext.formatAddress
import app.form2.FieldErrorComposable
import app.form2.FieldErrorMessage
import app.compose.support.singleClickable as safeClickable
import app.compose.support.ignoreHorizontalPadding
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.borderColor as BorderGray
import ui.theme.ColorPalette.buttonBackground as ButtonBackground
import ui.theme.ColorPalette.textPrimary as DarkText
import ui.theme.ColorPalette.loyaltyBackground as LoyaltyBackground

/**
 * The is* flags are tested in declaration order inside content, so if several are true only the
 * first one chooses which groups are drawn. firstPartyGroup, tpGroups and mixedGroups may each be
 * null, and then their cards are simply not emitted. The same flags also pick the terms consent,
 * so changing their meaning affects both the delivery section and whether the pay button can be
 * enabled.
 */
class PaymentScreenContent(
    private val modifier: Modifier,
    private val uiState: PaymentUiState,
    private val isFirstPartyOnly: Boolean,
    private val firstPartyGroup: DeliveryOrderGroup?,
    private val isTpOnly: Boolean,
    private val tpGroups: List<DeliveryOrderGroup>?,
    private val isMixedTp: Boolean,
    private val mixedGroups: List<DeliveryOrderGroup>?,
    private val isFpAndTp: Boolean,
    private val isFpAndTpMixed: Boolean,
    private val isTpAndMixed: Boolean,
    private val isMixedOnly: Boolean,
    private val onEmail: (String) -> Unit,
    private val onNewsletter: (Boolean) -> Unit,
    private val onStartPayment: () -> Unit,
    private val onConsent: (ConsentType, Boolean) -> Unit,
    private val onTerms: (ConsentType) -> Unit,
    private val onGiftCardInfo: (String) -> Unit,
    private val onGoToConfirmation: () -> Unit,
    private val newsletterState: MutableState<Boolean>,
    private val context: Context,
    private val onTooltip: (TooltipModel) -> Unit,
    private val onGiftCard: (GiftCard) -> Unit,
    private val onPaymentMode: (PaymentModeUiModel) -> Unit,
    private val termsState: MutableState<Boolean>
) {

    /**
     * Only the top of innerPadding is used. The sides get a fixed 16dp and the bottom gets its
     * space from the final Spacer. Everything from the price details downward is emitted only when
     * uiState.cartUiModel is non-null. Without a cart model the screen stops after the delivery
     * groups and pay-with-points, with no consents and no pay button.
     */
    @Composable
    fun content(innerPadding: PaddingValues) {
        // The scroll state is remembered so the position survives recomposition, and the error
        // effect below uses the same object so it can move this Column.
        val scrollState = rememberScrollState()
        // Adds 16dp below whatever the scaffold reserves; for example, a 56dp top bar gives a top
        // padding of 72dp.
        val topPadding = innerPadding.calculateTopPadding() + 16.dp
        Column(
            modifier = modifier
                .background(Color.White)
                .verticalScroll(scrollState)
                .padding(start = 16.dp, top = topPadding, end = 16.dp)
        ) {
            // The key is the payment error title, so the effect restarts whenever that
            // value changes, including back to null, where nothing scrolls. Scrolling to 0 brings
            // up the error banner, which is the first child of this Column.
            LaunchedEffect(uiState.paymentErrorTitle) {
                // Bring the error message into view
                scrollToTopOnPaymentError(uiState, scrollState)
            }

            // Errore globale consensi
            uiState.paymentErrorTitle?.let { errorTitle ->
                val errorMessage = remember(errorTitle, uiState.paymentErrorSubtitle) {
                    // Keyed on both title and subtitle, so a new message object is built when
                    // either one changes, even if the title stays the same.
                    FieldErrorMessage(title = errorTitle, subtitle = uiState.paymentErrorSubtitle)
                }
                // The banner is the first child of the Column, which is what lets a scroll to the
                // top reveal it.
                FieldErrorComposable(modifier = Modifier, fieldErrorMessage = errorMessage)
            }

            // The extra 16dp top padding applies only when the banner is shown, so the title sits
            // flush with the top padding otherwise.
            Text(
                text = stringResource(id = R.string.title_payment),
                modifier = Modifier.padding(top = if (uiState.paymentErrorTitle != null) 16.dp else 0.dp),
                style = TextStyle(
                    color = DarkText,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFontFamily,
                    lineHeight = 30.sp
                )
            )
            // Exactly one branch runs, the first whose flag is true; if no flag is true, no
            // delivery cards appear at all. hideFirstPartyFulfillment is false only in the
            // first-party-only, third-party-only and isMixedTp branches, and true in every branch
            // that renders more than one kind of group.
            if (isFirstPartyOnly) {
                firstPartyGroup?.let {
                    DeliveryOrderGroupComposable(modifier = Modifier, orderGroup = it, uiState = uiState, hideFirstPartyFulfillment = false)
                }
            } else if (isTpOnly) {
                tpGroups?.forEach {
                    // The address depends only on the cart, not on the group, so every third-party
                    // card receives the same marketplace delivery address, formatted with
                    // formatAddress(true). When the cart has no marketplace address the override
                    // is null.
                    val userAddress = when {
                        // The !! reads follow a null check on the same chain within this
                        // expression.
                        uiState.cartUiModel?.cart?.marketplaceDeliveryAddress != null -> uiState.cartUiModel!!.cart!!.marketplaceDeliveryAddress!!.formatAddress(true)
                        else -> null
                    }
                    // Only third-party cards receive onEmail and the address override; first-party
                    // and mixed cards are called without them.
                    DeliveryOrderGroupComposable(modifier = Modifier, orderGroup = it, uiState = uiState, hideFirstPartyFulfillment = false, overridenUserAddress = userAddress, onEmail = onEmail)
                }
            } else if (isMixedTp) {
                mixedGroups?.forEach {
                    // mixedGroupSubtitle is a composable, so a fresh subtitle is built for each
                    // mixed card during composition.
                    DeliveryOrderGroupComposable(modifier = Modifier, orderGroup = it, uiState = uiState, hideFirstPartyFulfillment = false, subtitle = mixedGroupSubtitle())
                }
            } else if (isFpAndTp) {
                // Cards appear in this order: the first-party group, then mixed groups, then
                // third-party groups, all with first-party fulfilment hidden.
                firstPartyGroup?.let {
                    DeliveryOrderGroupComposable(
                        modifier = Modifier,
                        orderGroup = it,
                        uiState = uiState,
                        hideFirstPartyFulfillment = true
                    )
                }
                mixedGroups?.forEach {
                    DeliveryOrderGroupComposable(modifier = Modifier, orderGroup = it, uiState = uiState, hideFirstPartyFulfillment = true, subtitle = mixedGroupSubtitle())
                }
                tpGroups?.forEach {
                    val userAddress = when {
                        uiState.cartUiModel?.cart?.marketplaceDeliveryAddress != null -> uiState.cartUiModel!!.cart!!.marketplaceDeliveryAddress!!.formatAddress(true)
                        else -> null
                    }
                    DeliveryOrderGroupComposable(modifier = Modifier, orderGroup = it, uiState = uiState, hideFirstPartyFulfillment = true, overridenUserAddress = userAddress, onEmail = onEmail)
                }
            } else if (isFpAndTpMixed) {
                // This branch draws the first-party group followed by third-party groups; no mixed
                // groups are rendered here.
                firstPartyGroup?.let {
                    DeliveryOrderGroupComposable(
                        modifier = Modifier,
                        orderGroup = it,
                        uiState = uiState,
                        hideFirstPartyFulfillment = true
                    )
                }
                tpGroups?.forEach {
                    val userAddress = when {
                        uiState.cartUiModel?.cart?.marketplaceDeliveryAddress != null -> uiState.cartUiModel!!.cart!!.marketplaceDeliveryAddress!!.formatAddress(true)
                        else -> null
                    }
                    DeliveryOrderGroupComposable(modifier = Modifier, orderGroup = it, uiState = uiState, hideFirstPartyFulfillment = true, overridenUserAddress = userAddress, onEmail = onEmail)
                }
            } else if (isTpAndMixed) {
                // This branch draws the first-party group followed by mixed groups; no third-party
                // groups are rendered here.
                firstPartyGroup?.let {
                    DeliveryOrderGroupComposable(
                        modifier = Modifier,
                        orderGroup = it,
                        uiState = uiState,
                        hideFirstPartyFulfillment = true
                    )
                }
                mixedGroups?.forEach {
                    DeliveryOrderGroupComposable(modifier = Modifier, orderGroup = it, uiState = uiState, hideFirstPartyFulfillment = true, subtitle = mixedGroupSubtitle())
                }
            } else if (isMixedOnly) {
                // Mixed groups come first and third-party groups after them, and there is no
                // first-party card.
                mixedGroups?.forEach {
                    DeliveryOrderGroupComposable(modifier = Modifier, orderGroup = it, uiState = uiState, hideFirstPartyFulfillment = true, subtitle = mixedGroupSubtitle())
                }
                tpGroups?.forEach {
                    val userAddress = when {
                        uiState.cartUiModel?.cart?.marketplaceDeliveryAddress != null -> uiState.cartUiModel!!.cart!!.marketplaceDeliveryAddress!!.formatAddress(true)
                        else -> null
                    }
                    DeliveryOrderGroupComposable(modifier = Modifier, orderGroup = it, uiState = uiState, hideFirstPartyFulfillment = true, overridenUserAddress = userAddress, onEmail = onEmail)
                }
            }

            // The points row appears only when the model exists, isActive is true and the entry
            // carries both points and discount.
            uiState.payWithPointsUiModel?.let { payWithPoints ->
                if (payWithPoints.isActive) {
                    // A missing entry makes points null, which hides the row the same way as a
                    // missing value.
                    val points = payWithPoints.entry?.points
                    val discount = payWithPoints.entry?.discount
                    if (points != null && discount != null) {
                        // points is shown through a string template and a discount without
                        // formattedValue shows an empty amount. The switch is on when
                        // cart.payWithPoints is above 0, with null treated as 0; for example, null
                        // or 0 shows it off and 500 shows it on.
                        PayWithPointsComposable(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth(),
                            points = "$points",
                            amount = discount.formattedValue ?: "",
                            isChecked = (uiState.cartUiModel?.cart?.payWithPoints ?: 0) > 0,
                            onSwitch = {
                                onNewsletter(it)
                            }
                        )
                    }
                }
            }

            // Every section from here to the bottom Spacer lives inside this let, so it depends on
            // a non-null cart model.
            uiState.cartUiModel?.let { cartUiModel ->
                if (!cartUiModel.hasMarketplace) {
                    // The price box is drawn only for carts without marketplace items, and its
                    // arguments are positional. Entry count falls back to 0 and the three totals
                    // fall back to empty strings. The digital-only flag comes from all{} over the
                    // entries: an empty list gives true, while a null list gives false through the
                    // elvis.
                    CartPriceDetailComposable(
                        Modifier
                            .padding(top = 32.dp)
                            .fillMaxWidth()
                            .border(1.dp, BorderGray, RoundedCornerShape(8.dp)),
                        16.dp,
                        cartUiModel.cart?.entries?.size ?: 0,
                        cartUiModel.cart?.totalPriceWithoutPromotions?.formattedValue.orEmpty(),
                        cartUiModel.cart?.totalPriceWithTax?.formattedValue.orEmpty(),
                        cartUiModel.cart?.amountToPay?.formattedValue.orEmpty(),
                        cartUiModel.cart?.totalDiscountWithoutPayWithPoints?.formattedValue,
                        cartUiModel.cart?.entries?.all { it.product?.digitalProduct == true } ?: false,
                        cartUiModel.cart?.deliveryMode?.type,
                        cartUiModel.cart?.appliedPromotions.orEmpty(),
                        cartUiModel.cart?.taxes.orEmpty().map { it.toTaxUiModel() },
                        cartUiModel.cart?.freeDeliveryThresholdReached == true,
                        cartUiModel.cart?.payWithPointsAmount?.formattedValue,
                        null,
                        cartUiModel.cart?.deliveryCost,
                        false,
                        { onStartPayment() },
                        { newsletterState.value = true }
                    )
                }
                // The digital detail appears when redeemLoyaltyPoints is present and its toInt()
                // value is not 0. Only online entries with redeemable points are passed on.
                uiState.cartUiModel?.cart?.redeemLoyaltyPoints?.let { digitalDueAmount ->
                    if (digitalDueAmount.toInt() != 0) {
                        // The points balance is parsed from a string; a missing balance or one
                        // that is not a valid integer becomes 0.
                        CartDigitalDetail(
                            Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth()
                                .border(1.dp, BorderGray, RoundedCornerShape(8.dp)),
                            16.dp,
                            uiState.cartUiModel?.onlineEntries?.filter { it.hasRedeemablePoints }.orEmpty(),
                            uiState.cartUiModel?.cart?.redeemLoyaltyPoints,
                            uiState.cartUiModel?.cart?.payWithPoints,
                            uiState.user?.loyaltyInformation?.pointsBalance?.toIntOrNull() ?: 0,
                            false
                        )
                    }
                }
                // Earned points are shown only when the reward is above 0 and the user exists with
                // loyalty set to true. A null user or a non-loyalty user hides the summary.
                uiState.cartUiModel?.cart?.rewardLoyaltyPoints?.let { points ->
                    if (points > 0) {
                        if (uiState.user != null && (uiState.user?.loyalty == true)) {
                            EarnedPointsSummary(
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    .background(LoyaltyBackground, RoundedCornerShape(8.dp)),
                                earnedPoints = points.toString()
                            )
                        }
                    }
                }
                // A null list hides the whole payment-method block. An empty list still draws the
                // header row and the divider, with no mode rows between them.
                uiState.paymentModeList?.let { modeList ->
                    Row(
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.title_choose_method_payment),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                color = DarkText,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = AppFontFamily,
                                lineHeight = 30.sp
                            )
                        )
                        Icon(
                            painter = painterResource(R.drawable.ic_info),
                            contentDescription = "info icon",
                            modifier = Modifier
                                .padding(start = 4.dp, top = 4.dp)
                                .safeClickable {
                                    // The tooltip text is resolved with context.getString inside
                                    // the click lambda, because stringResource can only be called
                                    // during composition.
                                    onTooltip(TooltipModel(context.getString(R.string.payment_methods_info)))
                                },
                            tint = Color.Unspecified
                        )
                    }
                    // Every mode row gets the same cart amount to pay and the same gift card
                    // transactions. onSelect reports the mode that row was built for.
                    modeList.forEach { mode ->
                        PaymentModeComposable(
                            modifier = Modifier.padding(top = 16.dp),
                            paymentModeUiModel = mode,
                            price = cartUiModel.cart?.amountToPay,
                            giftCardTransactions = cartUiModel.cart?.giftCardTransactions,
                            onSelect = { onPaymentMode(mode) },
                            onGiftCardMethodSelect = { termsState.value = true },
                            onDeleteGiftCard = GiftCardTransactionCallback(onGiftCard)::invoke
                        )
                    }
                    // ignoreHorizontalPadding is given the same 16dp used as the Column's side
                    // padding.
                    Divider(
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .fillMaxWidth()
                            .ignoreHorizontalPadding(16.dp),
                        thickness = 1.dp,
                        color = BorderGray
                    )
                }
                // The switch reads its state from currentSelectedConsents. When that set is null
                // or lacks NEWSLETTER the switch shows off, and changes go out through onConsent
                // with the new value.
                if (uiState.showNewsletter) {
                    PaymentConsentComposable(
                        modifier = Modifier.padding(top = 16.dp),
                        title = stringResource(ConsentType.NEWSLETTER.title),
                        subtitle = stringResource(ConsentType.NEWSLETTER.subtitle),
                        isChecked = uiState.currentSelectedConsents?.contains(ConsentType.NEWSLETTER) == true,
                        onConsentSwitch = { onConsent(ConsentType.NEWSLETTER, it) }
                    )
                    Divider(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth(),
                        thickness = 1.dp,
                        color = BorderGray
                    )
                }
                // Works like the newsletter block but for MEMBER_NEWSLETTER, and is independent of
                // it, so both, either or neither may show.
                if (uiState.showMemberNewsletter) {
                    PaymentConsentComposable(
                        modifier = Modifier.padding(top = 16.dp),
                        title = stringResource(ConsentType.MEMBER_NEWSLETTER.title),
                        subtitle = stringResource(ConsentType.MEMBER_NEWSLETTER.subtitle),
                        isChecked = uiState.currentSelectedConsents?.contains(ConsentType.MEMBER_NEWSLETTER) == true,
                        onConsentSwitch = { onConsent(ConsentType.MEMBER_NEWSLETTER, it) }
                    )
                    Divider(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth(),
                        thickness = 1.dp,
                        color = BorderGray
                    )
                }
                // First-party-only carts use FP terms and third-party-only carts use TP terms.
                // Every other case uses the mixed terms, including the case where no flag is true.
                val termsConsent = when {
                    isFirstPartyOnly -> ConsentType.FP_TERMS_AND_CONDITIONS
                    isTpOnly -> ConsentType.TP_TERMS_AND_CONDITIONS
                    else -> ConsentType.MIXED_TERMS_AND_CONDITIONS
                }
                // onCheck sends only the consent type, not a new checked value, so the caller
                // decides how the selection changes. The checkbox state is read back from
                // currentSelectedConsents.
                PaymentTermsAndConditionsComposable(
                    modifier = Modifier.padding(top = 16.dp),
                    title = stringResource(termsConsent.title),
                    subtitle = stringResource(termsConsent.subtitle),
                    checked = uiState.currentSelectedConsents?.contains(termsConsent) == true,
                    onCheck = { onTerms(termsConsent) },
                    onToggle = onGiftCardInfo
                )
                // The button is enabled only when the exact terms consent chosen above is in the
                // selected set. Selecting the newsletter consents alone never enables it, and a
                // null set keeps it disabled.
                AppButton(
                    text = stringResource(id = R.string.text_payment),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFontFamily,
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth(),
                    backgroundColor = ButtonBackground,
                    enabled = uiState.currentSelectedConsents?.contains(termsConsent) == true,
                    icon = painterResource(R.drawable.ic_button_arrow),
                    onClick = onGoToConfirmation
                )
                // The USP list and the four badge images are tied together, so a null uspItems
                // hides both.
                uiState.uspItems?.let { uspItems ->
                    UspItemsComposable(modifier = Modifier.padding(top = 32.dp), items = uspItems)
                    // SpaceBetween spreads the four fixed 80dp images across the full width, with
                    // any leftover space between them.
                    Row(
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.img_best_shop_1),
                            contentDescription = "best shop",
                            modifier = Modifier.size(80.dp),
                            tint = Color.Unspecified
                        )
                        Icon(
                            painter = painterResource(R.drawable.img_best_shop_2),
                            contentDescription = "best shop",
                            modifier = Modifier.size(80.dp),
                            tint = Color.Unspecified
                        )
                        Icon(
                            painter = painterResource(R.drawable.img_best_shop_3),
                            contentDescription = "best shop",
                            modifier = Modifier.size(80.dp),
                            tint = Color.Unspecified
                        )
                        Icon(
                            painter = painterResource(R.drawable.img_best_shop_4),
                            contentDescription = "best shop",
                            modifier = Modifier.size(80.dp),
                            tint = Color.Unspecified
                        )
                    }
                }
                // The Column's padding has no bottom value, so this Spacer provides the space
                // after the last section.
                Spacer(modifier = Modifier.height(52.dp))
            }
        }
    }

    // Label on the first line, delivery detail of the state on the second
    @Composable
    private fun mixedGroupSubtitle(): AnnotatedString = buildAnnotatedString {
        // This must run in composition because the label comes from stringResource, which is why
        // content calls it inline for each mixed card.
        withStyle(
            SpanStyle(
                color = DarkText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily
            )
        ) {
            append(stringResource(R.string.label_delivery_detail))
        }
        // The newline splits the regular-weight label from the bold delivery detail, giving the
        // two lines of the subtitle.
        append("\n")
        withStyle(
            SpanStyle(
                color = DarkText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily
            )
        ) {
            // A null firstPartyDeliveryText still leaves the label and the newline, followed by an
            // empty bold second line.
            append(uiState.firstPartyDeliveryText ?: "")
        }
    }
}
