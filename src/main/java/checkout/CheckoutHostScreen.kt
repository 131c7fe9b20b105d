/*
 * Hosts the payment step of the checkout flow. It collects the payment view model's state and the
 * payment manager's result and session flows, passes user actions from PaymentScreen to
 * PaymentViewModel, and moves to order confirmation when the state asks for it. Effects set the
 * checkout type once, reset the view model on leaving, and log the purchase, clear the session and
 * navigate after an order is placed.
 */
package checkout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import app.analytics.FirebaseTracker
import app.checkout.events.OrderPlacedEvent as PurchaseEvent
import app.ext.collectAsStateWithLifecycle
import app.ui.wishlist.WishListUiState
import app.ui.wishlist.WishListViewModel
import app.ui.payment.PaymentViewModel
import app.ui.payment.AdyenManager
import app.ui.payment.AdyenPaymentComposable
import app.ui.payment.PaymentScreen
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

// The missing offers page of this host, written against another version of MissingOffersViewModel and
// MissingPromotionComposable, waits in CheckoutHostMissingOffersContent.kt (left out of the build).

@Composable
internal fun PaymentHostContent(
    backStackEntry: NavBackStackEntry,
    checkoutViewModel: CheckoutViewModel,
    paymentViewModel: PaymentViewModel,
    adyenManager: AdyenManager,
    checkoutNavController: NavHostController,
    checkoutUiState: State<CheckoutUiState>
) {
    // Work launched in this scope outlives a single effect run, but is cancelled when this content
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val paymentUiState by paymentViewModel.state.collectAsStateWithLifecycle()
    val paymentResult by adyenManager.paymentResult.collectAsStateWithLifecycle()
    val checkoutSession by adyenManager.checkoutSessionFlow.collectAsStateWithLifecycle()

    // Keyed on Unit, so it runs once per entry into composition; a missing argument reaches
    // setCheckoutType as null.
    LaunchedEffect(Unit) {
        paymentViewModel.setCheckoutType(backStackEntry.arguments?.getString("checkoutType"))
    }

    // Calls reset whenever this content leaves composition, such as after navigating forward or
    // popping back.
    DisposableEffect(Unit) {
        onDispose { paymentViewModel.reset() }
    }

    // Runs again each time the flag changes. Only the true case acts. The purchase is logged only
    // when an order is present, and the session is cleared either way.
    LaunchedEffect(paymentUiState.goToOrderConfirmation) {
        if (paymentUiState.goToOrderConfirmation) {
            coroutineScope.launch {
                paymentUiState.order?.let { order ->
                    FirebaseTracker.logEvent(PurchaseEvent(order))
                }
                adyenManager.clearSession()
            }
        }
    }

    // The order number is stored on the checkout view model before navigating, so the confirmation
    // destination can read it from there.
    LaunchedEffect(paymentUiState.goToOrderConfirmation) {
        if (paymentUiState.goToOrderConfirmation) {
            checkoutViewModel.setPlacedOrder(paymentUiState.orderNumber)
            checkoutNavController.navigate(CheckoutDestination.ORDER_CONFIRMATION.destination)
        }
    }

    // A null result is skipped. A new non-null result is handled once, with pickup store and
    // delivery promises read from checkout state at that moment. An equal result arriving again
    // does not restart the effect.
    LaunchedEffect(paymentResult) {
        if (paymentResult != null) {
            paymentViewModel.handlePaymentResult(
                paymentResult!!,
                checkoutUiState.value.pickupStoreData,
                checkoutUiState.value.deliveryPromises
            )
        }
    }

    // Each session the payment opens is handed to the drop-in, whose result comes back through MainTabActivity.
    checkoutSession?.let { session ->
        key(session) { AdyenPaymentComposable(session, adyenManager.getDropInSettings(), adyenManager.caller) }
    }

    // Back and the delivery promise error both pop the back stack, while close resets the view
    // model without navigating.
    PaymentScreen(
        uiState = paymentUiState,
        onConsentSwitch = { consent, checked -> paymentViewModel.onConsentChanged(consent, checked) },
        onTermsCheck = { consent -> paymentViewModel.updateConsent(consent) },
        onGiftCardDetail = { paymentViewModel.getGiftCardDetail(it) },
        onAddGiftCardToCart = { paymentViewModel.addGiftCardToCart(it) },
        onDeleteGiftCardFromCart = { paymentViewModel.removeGiftCard(it) },
        onProceed = { paymentViewModel.pay() },
        onRetry = { paymentViewModel.retry() },
        onBack = { checkoutNavController.popBackStack() },
        onClose = { paymentViewModel.reset() },
        onPaymentModeSelect = { paymentViewModel.onPaymentMethodSelected(it) },
        switchPayWithPoints = paymentViewModel::switchPayWithPoints,
        // A delivery promise that could not be set again after a payment attempt is chosen anew on the checkout page.
        onSetDeliveryPromiseError = { checkoutNavController.popBackStack() },
        onGetProductsOverview = { paymentViewModel.getProductsOverview() },
        onClearProductsOverview = { paymentViewModel.clearProductsOverview() },
        onSellerInfo = { checkoutViewModel.getShopDetail(it) }
    )
}

/**
 * Marks a navigation argument as a string, the type that getString reads.
 */
private val NAV_ARGUMENT_BUILDER: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
}
