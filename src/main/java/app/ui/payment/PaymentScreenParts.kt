/*
 * Adapts payment-screen pieces to the composables they wrap: a delivery group, the cart promotions
 * sheet and the two gift card steps. The number screen switches between manual entry and scanning
 * through one remembered flag and reports the colour its container should take. The detail screen
 * resets that colour and reads the card from uiState.giftCardInfo.
 */
package app.ui.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.enrollment.AddCardScreen
import checkout.DeliveryOrderGroup
import com.gartetra.asw.consumer2.network.model.order.GiftCard

/**
 * A delivery group of the payment screen: [SummaryAddressComposable] under the name the screen calls. The
 * marketplace address stands in the third-party subtitle and the mixed subtitle is the digital text.
 */
@Composable
fun DeliveryOrderGroupComposable(
    modifier: Modifier,
    orderGroup: DeliveryOrderGroup,
    uiState: PaymentUiState,
    hideFirstPartyFulfillment: Boolean,
    overridenUserAddress: String? = null,
    onEmail: ((String) -> Unit)? = null,
    subtitle: AnnotatedString? = null,
) = SummaryAddressComposable(
    modifier = modifier,
    deliveryOrderGroup = orderGroup,
    uiState = uiState,
    showTitle = !hideFirstPartyFulfillment,
    subtitle = overridenUserAddress,
    digitalText = subtitle,
    onShopClick = onEmail,
)

/** The promotions of the cart, as the order detail's promotions sheet shows those of an order. */
@Composable
fun OrderSummarySheet(modifier: Modifier, uiState: PaymentUiState) {
    // With no cart UI model or no cart, the discounts list gets an empty total and no promotions
    // instead of failing.
    val cart = uiState.cartUiModel?.cart
    DiscountsList(
        modifier.padding(bottom = 52.dp),
        stringResource(2131951872),
        cart?.totalDiscounts?.formattedValue.orEmpty(),
        true,
        cart?.appliedPromotions.orEmpty(),
    )
}

/**
 * The gift card sheet's number entry: the typed entry and the card scanner of the gift card graph (PaymentNavGraph's
 * MANUAL_ADD and SCAN routes), each offering the other; both hand the code on.
 */
@Composable
fun GiftCardNumberScreen(
    uiState: PaymentUiState,
    onGiftCardDetail: (String) -> Unit,
    onContainerColor: (Color) -> Unit,
    onClose: () -> Unit,
) {
    // Starts in manual entry; each screen flips this flag to offer the other, and the flag is lost
    // if the composable leaves composition.
    var scan by remember { mutableStateOf(false) }
    // Keyed on scan, so it reruns on every switch: white behind the scanner, Unspecified for
    // manual entry.
    LaunchedEffect(scan) { onContainerColor(if (scan) Color.White else Color.Unspecified) }
    // Both paths hand the code to onGiftCardDetail, whether it was scanned or typed.
    if (scan) AddCardScreen(
        modifier = Modifier.background(Color.White).fillMaxWidth(),
        onScanDone = onGiftCardDetail,
        onManualInput = { scan = false },
        onClearError = {}
    ) else GiftCardManualAddComposable(
        modifier = Modifier.fillMaxWidth(),
        onCodeChanged = onGiftCardDetail,
        onGoToScan = { scan = true },
        onClearErrors = {}
    )
}

/** The details of the gift card entered; adding puts it on the cart, backing out returns to the entry. */
@Composable
fun GiftCardDetailScreen(
    uiState: PaymentUiState,
    onBack: () -> Unit,
    onContainerColor: (Color) -> Unit,
    onAddGiftCardToCart: (GiftCard) -> Unit,
) {
    // Runs once on entry, clearing any white the scanner step left on the container.
    LaunchedEffect(Unit) { onContainerColor(Color.Unspecified) }
    // Nothing is drawn until giftCardInfo is set; adding passes that same card to
    // onAddGiftCardToCart.
    uiState.giftCardInfo?.let { giftCard ->
        GiftCardDetailsComposable(
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            giftCardDetails = giftCard,
            onAddToCart = { onAddGiftCardToCart(giftCard) },
            onAbort = onBack
        )
    }
}
