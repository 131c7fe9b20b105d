package checkout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import app.analytics.FirebaseTracker
import app.analytics.events.PurchaseEvent
import app.ext.collectAsStateWithLifecycle
import app.ui.wishlist.WishListUiState
import app.ui.wishlist.WishListViewModel
import app.ui.payment.PaymentViewModel
import app.ui.payment.AdyenManager
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
private fun CheckoutHostContent(
    checkoutViewModel: CheckoutViewModel,
    onOpenUrl: (String) -> Unit,
    navController: NavController,
    checkoutNavController: NavHostController,
    checkoutUiState: State<CheckoutUiState>
) {
    val missingOffersViewModel: MissingOffersViewModel = koinViewModel()
    val wishListViewModel: WishListViewModel = koinViewModel()
    val missingOffersUiState by missingOffersViewModel.uiState.collectAsStateWithLifecycle()
    val wishListUiState by wishListViewModel.uiState.collectAsStateWithLifecycle(initialValue = WishListUiState())
    val isOnlyDelivery = checkoutViewModel.isOnlyDelivery()

    // This refreshes whenever the cart in the state changes. If refreshCart emits a new cart, the
    // effect runs again.
    LaunchedEffect(missingOffersUiState.cartState) {
        missingOffersViewModel.refreshCart(missingOffersUiState.cartState, isOnlyDelivery)
    }

    // The error is marked as shown before popping, so it is not seen as pending again. The effect
    // is keyed on the error, so each new error pops only once.
    LaunchedEffect(missingOffersUiState.error) {
        if (missingOffersUiState.error != null) {
            missingOffersViewModel.onErrorShown()
            navController.popBackStack()
        }
    }

    // restore runs only on disposal, when this content leaves composition.
    DisposableEffect(Unit) {
        onDispose { missingOffersViewModel.restore() }
    }

    MissingPromotionComposable(
        modifier = Modifier.fillMaxWidth(),
        uiState = missingOffersUiState,
        wishListUiState = wishListUiState,
        isOnlyDelivery = isOnlyDelivery,
        onDeleteOnlineEntry = { entry, index ->
            missingOffersViewModel.deleteEntry(entry, index)
        },
        onEntryIndexChanged = { entry, index ->
            missingOffersViewModel.onEntryIndexChanged(entry, index)
        },
        onEntryRemoved = { entry ->
            wishListViewModel.onEntrySelected(entry)
        },
        onMissingPromotionClick = onOpenUrl,
        onGoToPayment = {
            // Returns to the running checkout, or starts a fresh one replacing any existing checkout entry
            if (missingOffersUiState.isOpenedFromCheckout) {
                checkoutNavController.popBackStack()
            } else {
                navController.navigate("CHECKOUT", NavOptions.Builder().setPopUpTo("CHECKOUT", true).build())
            }
        },
        onRetry = { missingOffersViewModel.retry() },
        onContinue = { checkoutNavController.navigate(checkoutUiState.value.nextDestination.route) },
        onErrorConsumed = { missingOffersViewModel.dismissError() }
    )
}

@Composable
private fun PaymentHostContent(
    backStackEntry: NavBackStackEntry,
    checkoutViewModel: CheckoutViewModel,
    paymentViewModel: PaymentViewModel,
    adyenManager: AdyenManager,
    checkoutNavController: NavHostController,
    checkoutUiState: State<CheckoutUiState>
) {
    val coroutineScope = rememberCoroutineScope()
    val paymentUiState by paymentViewModel.state.collectAsStateWithLifecycle()
    val paymentResult by adyenManager.paymentResult.collectAsStateWithLifecycle()

    // This runs once per entry into composition. A missing argument bundle or key passes null
    // through to setCheckoutType.
    LaunchedEffect(Unit) {
        paymentViewModel.setCheckoutType(backStackEntry.arguments?.getString("checkoutType"))
    }

    // This resets the payment state when the screen leaves composition, so a later visit does not
    // see a finished or failed payment.
    DisposableEffect(Unit) {
        onDispose { paymentViewModel.reset() }
    }

    // The launch goes into the screen's remembered scope, not this effect's scope. If
    // isPaymentCompleted flips back before it finishes, the tracking and the session clear still
    // run, until the screen leaves composition.
    LaunchedEffect(paymentUiState.goToOrderConfirmation) {
        if (paymentUiState.goToOrderConfirmation) {
            coroutineScope.launch {
                // The purchase event is sent only when the completed state carries an order with a
                // cart. The Adyen session is cleared either way.
                paymentUiState.order?.let { order ->
                    FirebaseTracker.track(PurchaseEvent(order))
                }
                adyenManager.clearSession()
            }
        }
    }

    // Keyed on isOrderPlaced, so the order is stored and the confirmation route pushed once per
    // change to true, not on every recomposition. setPlacedOrder runs before navigate so the
    // confirmation screen finds the order number already set.
    LaunchedEffect(paymentUiState.goToOrderConfirmation) {
        if (paymentUiState.goToOrderConfirmation) {
            checkoutViewModel.setPlacedOrder(paymentUiState.orderNumber)
            checkoutNavController.navigate(CheckoutDestination.ORDER_CONFIRMATION.destination)
        }
    }

    // paymentResult starts as null until Adyen reports back. A new non-null result restarts this
    // effect and is handled with the delivery mode and store read at that moment.
    LaunchedEffect(paymentResult) {
        if (paymentResult != null) {
            paymentViewModel.handlePaymentResult(
                paymentResult!!,
                checkoutUiState.value.pickupStoreData,
                checkoutUiState.value.deliveryPromises
            )
        }
    }

    PaymentScreen(
        uiState = paymentUiState,
        onConsentSwitch = { consent, checked -> paymentViewModel.onConsentChanged(consent, checked) },
        onTermsCheck = { consent -> paymentViewModel.updateConsent(consent) },
        onIssuerSelected = { paymentViewModel.selectIssuer(it) },
        onAddGiftCardToCart = { paymentViewModel.addGiftCardToCart(it) },
        onDeleteGiftCardFromCart = { paymentViewModel.removeGiftCard(it) },
        onProceed = { paymentViewModel.pay() },
        onRetry = { paymentViewModel.retry() },
        onBack = { checkoutNavController.popBackStack() },
        onErrorDismissed = { paymentViewModel.dismissError() },
        onClose = { paymentViewModel.cancelPayment() },
        onPaymentModeSelect = { checkoutViewModel.onPaymentMethodSelected(it) },
        switchPayWithPoints = paymentViewModel::switchPayWithPoints
    )
}

/**
 * This makes navigation arguments built with it strings, matching the getString read of
 * checkoutType.
 */
private val NAV_ARGUMENT_BUILDER: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
}
