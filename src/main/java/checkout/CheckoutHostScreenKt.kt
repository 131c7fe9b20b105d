/*
 * Runs the checkout flow as its own Compose navigation graph inside the app, with every screen
 * driven by one CheckoutViewModel and its single state stream. Screens raise events through view
 * model calls, and the view model answers by changing state. This host turns flags in that state
 * into navigation within its own graph, into an error dialog, into a payment-load bottom sheet
 * with a nested stores graph, or into a seller-info popup. The parent supplies callbacks that
 * leave checkout, and the app and cart controllers for routes that must act outside this graph.
 */
package checkout

import androidx.navigation.compose.NavHost as KVNavHost
import app.ui.common.ModalBottomSheet
import app.ui.common.GenericSingleButtonDialog as MessageErrorDialog
import app.marketplace.MarketplaceSellerInfoComposable
import app.ui.store.selectedDeliveryPromise
import app.checkout.events.CartLoadedEvent as BeginCheckoutEvent
import app.analytics.FirebaseTracker
import app.error.AppError as AppException
import app.ext.collectAsStateWithLifecycle
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.gson.Gson
import com.gartetra.asw.consumer2.network.model.order.Order
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Most parameters are callbacks passed unchanged to child routes or to the sheet, while navigation
 * inside checkout uses a controller created here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckoutHostScreen(
    modifier: Modifier = Modifier,
    appNavController: NavController,
    cartNavController: NavController,
    onClose: () -> Unit,
    onOrderConfirmationClose: () -> Unit,
    onMissingPromotionClick: (String) -> Unit,
    onOpenCustomerService: () -> Unit,
    onOpenCustomerServiceForgottenEmail: () -> Unit,
    onOpenAccountTab: () -> Unit,
    onMedGuideClick: () -> Unit,
    onNavigateToPayment: (String) -> Unit = { _ -> },
    onCartEmptied: () -> Unit,
) {
    // This controller only knows the routes registered below, so strings such as "PAYMENT/…" and
    // "MISSING_PROMOTIONS" are resolved against it and not against appNavController or
    // cartNavController.
    val navController = rememberNavController()
    // One view model instance is shared by every destination, the dialog, the sheet and the popup,
    // so they all read and change the same state.
    val checkoutViewModel: CheckoutViewModel = koinViewModel()
    // Each new state value recomposes the whole host, which re-evaluates the dialog, sheet and
    // popup conditions below.
    val state by checkoutViewModel.state.collectAsStateWithLifecycle()
    val orderSaver = remember {
        object : NavType<Order>(isNullableAllowed = true) {
            override fun get(bundle: Bundle, key: String): Order? {
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    @Suppress("DEPRECATION") bundle.getParcelable(key)
                } else {
                    bundle.getParcelable(key, Order::class.java)
                }
            }

            override fun put(bundle: Bundle, key: String, value: Order) {
                bundle.putParcelable(key, value)
            }

            override fun parseValue(value: String): Order {
                return Gson().fromJson(value, Order::class.java)
            }
        }
    }


    // The destination's name serves as the route, so it must equal one of the route strings
    // registered below; a null destination starts at CHECKOUT_PAGE.
    val startDestinationRoute = state.destination?.name ?: "CHECKOUT_PAGE"
    KVNavHost(
        navController,
        startDestinationRoute,
        modifier
    ) {
        // Profile completion reuses the address editor, and closing it leaves checkout entirely
        // rather than returning to the checkout page.
        composable(
            CheckoutDestination.COMPLETE_PROFILE.destination,
            arguments = emptyList(),
        ) {
            AddressPageContent(
                modifier = Modifier.fillMaxSize(),
                addressState = checkoutViewModel.addressState,
                onGetSuggestedAddress = checkoutViewModel::getSuggestedAddress,
                onUpdateAddress = checkoutViewModel::updateAddress,
                onClose = onClose,
            )
        }
        composable(
            CheckoutDestination.CHECKOUT_PAGE.destination,
            arguments = emptyList(),
        ) {
            // The effect restarts whenever the flag changes, and the inner check lets only a true
            // value navigate; acknowledging the event comes first, and the route is built from the
            // checkout type, for example a route value of "pickup" gives "PAYMENT/pickup".
            LaunchedEffect(state.shouldNavigateToPayment) {
                if (state.shouldNavigateToPayment) {
                    checkoutViewModel.onNavigatedToPayment()
                    navController.navigate("PAYMENT/" + state.checkoutType.route)
                }
            }
            // Uses the same one-shot pattern as the payment flag, acknowledging the event before
            // opening the missing-promotions route.
            LaunchedEffect(state.shouldShowMissingPromotions) {
                if (state.shouldShowMissingPromotions) {
                    checkoutViewModel.onMissingPromotionsShown()
                    navController.navigate("MISSING_PROMOTIONS")
                }
            }
            // On continue, the cart event is logged only when a cart exists. Non-empty delivery
            // options mean the selected promise is applied with proceedToPayment, and nothing
            // happens when no promise is selected. Without delivery options, the checkout start
            // depends on the type.
            CheckoutContent(
                state = state,
                onCartEmptied = onCartEmptied,
                onClose = onClose,
                onCheckoutOptionSelected = { checkoutViewModel.onCheckoutOptionSelected(it) },
                onContinueClick = {
                    state.cart?.let { cart ->
                        FirebaseTracker.logEvent(BeginCheckoutEvent(cart))
                    }
                    if (!state.deliveryInfo?.options.isNullOrEmpty()) {
                        // A null promise list is treated as empty, so the helper still runs and
                        // may return null.
                        selectedDeliveryPromise(state.deliveryPromises ?: emptyList())?.let {
                            checkoutViewModel.selectDeliveryPromise(it, proceedToPayment = true)
                        }
                    } else {
                        // Types other than PICKUP and DELIVERY do nothing on continue.
                        when (state.checkoutType) {
                            CheckoutType.PICKUP -> checkoutViewModel.startPickupCheckout(state.checkoutData)
                            CheckoutType.DELIVERY -> checkoutViewModel.startDeliveryCheckout(state.checkoutData)
                            else -> Unit
                        }
                    }
                },
                onDeliveryPromiseClick = { checkoutViewModel.onDeliveryPromiseClick(it) },
                onDeliveryPromiseSelected = { checkoutViewModel.selectDeliveryPromise(it, isUserSelection = true) },
                onRetryClick = { checkoutViewModel.retry() },
                onShopInfoClick = { shopId -> checkoutViewModel.getShopDetail(shopId) },
                onStoreSelect = checkoutViewModel::changeStore,
                onSlotSelect = checkoutViewModel::selectSlot,
                onAddressEdit = checkoutViewModel::editAddress,
                onMissingProductsDismiss = checkoutViewModel::dismissMissingProducts,
            )
        }

        // The summary route receives the navController and view model so it can navigate and
        // dispatch on its own.
        composable(
            CheckoutDestination.MISSING_PRODUCTS_FOR_PICKUP.destination,
            arguments = emptyList(),
        ) {
            SummaryContent(
                state,
                navController,
                checkoutViewModel
            )
        }
        composable(
            CheckoutDestination.MISSING_PROMOTIONS.destination,
            arguments = emptyList(),
        ) {
            MissingPromotionsContent(
                onMissingPromotionClick,
                checkoutViewModel,
                cartNavController,
                navController,
                state
            )

        }

        // The checkoutType string argument is filled from the segment after "PAYMENT/" in the
        // route built on the checkout page.
        composable(
            CheckoutDestination.PAYMENT.destination,
            arguments = listOf(
                navArgument("checkoutType"){
                    type = NavType.StringType
                }
            ),
        ) {
            PaymentContent(
                onNavigateToPayment,
                checkoutViewModel,
                navController,
                state
            )
        }
        // Order confirmation gets appNavController and the account-tab callback because its
        // actions lead outside the checkout graph.
        composable(
            CheckoutDestination.ORDER_CONFIRMATION.destination,
            arguments = emptyList(),
        ) {
            OrderConfirmationContent(
                onOpenCustomerService,
                checkoutViewModel,
                onOrderConfirmationClose,
                appNavController,
                onOpenAccountTab
            )
        }
    }
    // The dialog is drawn over whatever route is current, and dismissing it calls
    // goBackToCheckout.
    if (state.error != null) {
        MessageErrorDialog(
            title = "Error",
            content = (state.error?.cause as AppException.MessageError).errorMessage,
            buttonText = "Ok",
            onDismiss = {
                checkoutViewModel.goBackToCheckout()
            }
        )
    }
    // The sheet and its remembered state live only while goToPayment is true; when the flag turns
    // false they leave composition, so showBottomSheet starts again at false the next time.
    if(state.goToPayment)
    {
        // Accepting every value change lets the user swipe the sheet away, and skipping the
        // half-expanded state means it opens fully.
        val paymentLoadModalBottomSheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { true }
        )
        // The stores graph sets this through onShowBottomSheetChange, which decides whether the
        // sheet offers a back action.
        var showBottomSheet by remember { mutableStateOf(false)}
        val scope = rememberCoroutineScope()
        ModalBottomSheet(
            sheetState = paymentLoadModalBottomSheetState,
            headerPainter = painterResource(2131165587),
            containerColor = Color.White,
            showHeader = true,
            // The back action is only offered while the flag is set by the stores graph
            onBack = if (showBottomSheet) {
                { checkoutViewModel.goToPayment() }
            } else {
                null
            },
            onDismissRequest = {
                scope.launch {
                    // Hiding is animated in a coroutine, so the view model calls below run before
                    // the animation finishes.
                    paymentLoadModalBottomSheetState.hide()
                }
                checkoutViewModel.clearPickupStore()
                checkoutViewModel.goToPayment()
            },
        ) { modifier, _ ->
            val storesNavController = rememberNavController()
            // Each change to the pickup store list pops the nested stack back to STORES_LIST,
            // which itself stays on the stack.
            LaunchedEffect(state.pickupStores) {
                storesNavController.popBackStack("STORES_LIST", inclusive = false)
            }
            // System back first walks the nested stores stack, and only at its root closes the
            // sheet the same way a dismiss does.
            BackHandler {
                if (storesNavController.previousBackStackEntry != null) {
                    storesNavController.popBackStack()
                } else {
                    scope.launch {
                        paymentLoadModalBottomSheetState.hide()
                    }
                    checkoutViewModel.clearPickupStore()
                    checkoutViewModel.goToPayment()
                }
            }
            // All transitions are disabled, so switching between store screens inside the sheet is
            // instant.
            NavHost(
                storesNavController,
                "STORES_LIST",
                modifier,
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { ExitTransition.None },
            ) {
                // The graph receives the sheet state and scope so its screens can hide the sheet
                // themselves, and the shared state so they show the current pickup stores.
                pickupStoresGraph(
                    checkoutViewModel = checkoutViewModel,
                    state = state,
                    onShowBottomSheetChange = { showBottomSheet = it },
                    onMedGuideClick = onMedGuideClick,
                    navController = storesNavController,
                    scope = scope,
                    sheetState = paymentLoadModalBottomSheetState,
                )
            }
        }
    }

    // shopDetail is filled after onShopInfoClick calls getShopDetail, and the popup's callback
    // calls showStoreSelectPopup.
    if(state.shopDetail != null){
        MarketplaceSellerInfoComposable(marketplaceInfo = state.shopDetail!!){
            checkoutViewModel.showStoreSelectPopup()
        }
    }


}
