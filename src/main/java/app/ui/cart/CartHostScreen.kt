/*
 * Hosts the cart flow in a nested navigation graph with two routes, "CART" as the start and
 * "CHECKOUT", driven by a controller local to this host. The cart route resolves its view model,
 * and a modal product list view model when productListParams is given. It then hands state and the
 * caller's callbacks to CartContent, adding tooltip and sheet content built here. Checkout gets
 * both the local and the app-level controller, and pops back to the cart when closed or emptied.
 * Cart data collection starts when the cart destination first composes and stops when it leaves
 * composition.
 */
package app.ui.cart

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.compose.singletons.renderStatusBar
import checkout.CheckoutHostScreen as CheckoutScreen
import ui.theme.ColorPalette
import app.order.ui.OnlineOrderEntryUiModel
import Li.CartForbiddenProductTooltipScreen
import app.ui.plp.ProductListParams
import plp.ProductListContainer as ProductListScreen
import app.ui.plp.ProductListViewModel
import app.ui.wishlist.WishListUiState
import com.gartetra.asw.consumer2.network.model.user.User
import nl.brisavio.customer.utils.ConnectivityObserver
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.ParametersHolder
import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * Holds no state of its own beyond the nested controller; nearly every callback parameter is
 * passed through unchanged to CartContent, the product list sheet or the checkout screen.
 */
@Composable
fun CartHostScreen(
    modifier: Modifier = Modifier,
    appNavController: NavController,
    searchTerm: String = "",
    wishListUiState: WishListUiState,
    productListParams: ProductListParams? = null,
    onAddToWishlist: (User, OnlineOrderEntryUiModel) -> Unit,
    onGoToOrderConfirmation: () -> Unit,
    onMissingPromotionClick: (String) -> Unit,
    onOpenCustomerService: () -> Unit,
    onOpenCustomerServiceForgottenEmail: () -> Unit,
    onGoToLogin: () -> Unit,
    onHideBottomNav: () -> Unit,
    onShowBottomNav: () -> Unit,
    onOrderConfirmationClose: () -> Unit,
    onOpenAccountTab: () -> Unit,
    onOpenSearch: () -> Unit,
    onDrareRia: () -> Unit,
    onMedGuideClick: () -> Unit,
    onMagnify: (String) -> Unit,
    onQueryChange: (String) -> Unit = {},
    onClearScan: () -> Unit,
    showDrareRia: () -> Unit,
    onGoToWishList: () -> Unit,
    onGoToPurchasedProducts: () -> Unit,
    onPlpDismiss: () -> Unit,
) {
    // Moves between cart and checkout only, kept apart from appNavController so popping checkout
    // returns to the cart instead of leaving the app-level screen.
    val navController = rememberNavController()
    val context = LocalContext.current
    val connectivityObserver = koinInject<ConnectivityObserver>()
    // Collected with the lifecycle, so updates pause while the lifecycle is below STARTED; the
    // value is only forwarded to CartContent.
    val connectionState by connectivityObserver.connectionState.collectAsStateWithLifecycle()

    // Runs on every composition of the host, so the status bar colour is reapplied whichever
    // nested route is showing.
    renderStatusBar(color = ColorPalette.statusBarBackground)

    // Every transition shares the same 200 ms FastOutSlowInEasing tween. Forward navigation slides
    // the new screen in towards the left while the old one fades out. Back navigation fades the
    // previous screen in while the top one slides out to the right.
    NavHost(
        navController = navController,
        startDestination = "CART",
        modifier = modifier,
        enterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(
                    durationMillis = 200,
                    easing = FastOutSlowInEasing,
                ),
            )
        },
        exitTransition = {
            fadeOut(
                animationSpec = tween(
                    durationMillis = 200,
                    easing = FastOutSlowInEasing,
                ),
            )
        },
        popEnterTransition = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = 200,
                    easing = FastOutSlowInEasing,
                ),
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(
                    durationMillis = 200,
                    easing = FastOutSlowInEasing,
                ),
            )
        },
    ) {
        composable(route = "CART") {
            val cartViewModel = koinViewModel<CartViewModel>()
            val cartUiState by cartViewModel.uiState.collectAsStateWithLifecycle()
            // Remembered inside the destination, so it starts false each time the cart destination
            // is freshly composed. It is cleared by dismissal and by both tooltip actions.
            var showQuickViewModal by remember { mutableStateOf(false) }
            // A product list opened from the cart is always shown as a modal
            val productListViewModel =
                if (productListParams != null) {
                    // Keyed by the params' string form, so equal params reuse one instance and
                    // different params get a new one. Only the injected copy has isModal set;
                    // CartContent still receives the caller's params as they are.
                    koinViewModel<ProductListViewModel>(
                        key = productListParams.toString(),
                        parameters = { ParametersHolder().add(productListParams.copy(isModal = true)) },
                    )
                } else {
                    // Without params no view model is created, which also makes productListSheet
                    // null below.
                    null
                }

            // The derived flag is false when cartState is null, since orEmpty gives an empty list.
            // It is also false when every entry is forbidden, and true as soon as one entry is
            // allowed. For example, entries [forbidden, allowed] give true.
            CartContent(
                cartUiState = cartUiState,
                connectionState = connectionState,
                wishListUiState = wishListUiState,
                productListParams = productListParams,
                searchTerm = searchTerm,
                onAddToWishlist = onAddToWishlist,
                onGoToOrderConfirmation = onGoToOrderConfirmation,
                onMagnify = onMagnify,
                onGoToLogin = onGoToLogin,
                onOpenSearch = onOpenSearch,
                onDrareRia = onDrareRia,
                showQuickViewModal = showQuickViewModal,
                onQuickViewDismiss = { showQuickViewModal = false },
                onQuickViewVisible = { showQuickViewModal = true },
                nonForbiddenProductsInCart = cartUiState.cartState?.onlineEntries.orEmpty().any { !it.isForbidden },
                isLoggedIn = cartUiState.user != null,
                cartViewModel = cartViewModel,
                onClearScan = onClearScan,
                activityContext = context,
                showDrareRia = showDrareRia,
                onGoToCheckout = { navController.navigate("CHECKOUT") },
                onShowBottomNav = onShowBottomNav,
                onGoToWishList = onGoToWishList,
                onGoToPurchasedProducts = onGoToPurchasedProducts,
                onPlpDismiss = onPlpDismiss,
                onMissingPromotionClick = onMissingPromotionClick,
                forbiddenProductsTooltip = { tooltipModifier, onClose ->
                    CartForbiddenProductTooltipScreen(
                        modifier = tooltipModifier.fillMaxWidth(),
                        onClose = {
                            onClose?.invoke()
                            showQuickViewModal = false
                        },
                    ) {
                        // The confirm action deletes forbidden items first, then closes the
                        // tooltip and hides the quick view. onClose is nullable, so the close step
                        // is skipped when the caller passes none.
                        cartViewModel.deleteForbiddenItems()
                        onClose?.invoke()
                        showQuickViewModal = false
                    }
                },
                productListSheet =
                    if (productListViewModel != null) {
                        { sheetModifier, onClose ->
                            ProductListScreen(
                                sheetModifier,
                                productListViewModel,
                                { onClose?.invoke() },
                                {
                                    // Each sheet action closes the sheet before the follow-up
                                    // callback. Opening the wish list also restores the bottom
                                    // navigation.
                                    onClose?.invoke()
                                    onGoToWishList()
                                    onShowBottomNav()
                                },
                                {
                                    onClose?.invoke()
                                    onDrareRia()
                                },
                                {
                                    onClose?.invoke()
                                    onGoToPurchasedProducts()
                                },
                            )
                        }
                    } else {
                        // A null sheet lets CartContent tell that no product list was requested.
                        null
                    },
                navController = navController,
            )
            // Keyed on the view model, so this runs once per instance and reads cartUiState only
            // at launch. Later changes to forbiddenEntriesDeleted or isSigninIn do not start
            // collection. Collection starts only when no forbidden-entry deletion result exists
            // yet and no sign-in is in progress.
            LaunchedEffect(cartViewModel) {
                if (cartUiState.forbiddenEntriesDeleted == null &&
                    !cartUiState.isSigninIn
                ) {
                    cartViewModel.startCollect()
                }
            }
            // Keyed on Unit, so stopCollect runs only when the cart destination leaves
            // composition, as when it is replaced by checkout. Returning recomposes the
            // destination and the launch check above runs again.
            DisposableEffect(Unit) {
                onDispose {
                    cartViewModel.stopCollect()
                }
            }
        }

        composable(route = "CHECKOUT") {
            // Both onClose and onCartEmptied pop the nested back stack, which returns to the cart
            // route; app-level navigation goes through appNavController.
            CheckoutScreen(
                cartNavController = navController,
                appNavController = appNavController,
                onOrderConfirmationClose = onOrderConfirmationClose,
                onMissingPromotionClick = onMissingPromotionClick,
                onOpenCustomerService = onOpenCustomerService,
                onOpenCustomerServiceForgottenEmail = onOpenCustomerServiceForgottenEmail,
                onOpenAccountTab = onOpenAccountTab,
                onMedGuideClick = onMedGuideClick,
                onClose = { navController.popBackStack() },
                onCartEmptied = { navController.popBackStack() },
            )
        }
    }
}
