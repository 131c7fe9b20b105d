/*
 * Shows the home tab in Compose: a loading screen until the welcome flow is done, then a Gandalf
 * page fed by several state streams. HomeScreen collects state from HomeViewModel, MainViewModel
 * and the app's user LiveData, and builds toolbar items from remote config. It wires the page's
 * callbacks to activity navigation, view-model actions and deep-link routing. Three pieces of
 * remembered local state decide which bottom sheet, if any, is drawn over the page: a product
 * recall, a loyalty card type, or the last-order flag.
 */
package app.home

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.navigation.NavController
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.aswgandalf.model.GandalfProductRecallComponent
import nl.brisavio.customer.app.R
import app.analytics.FirebaseTracker
import analytics.pages.PageType2
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode
import app.ext.collectAsStateWithLifecycle
import app.ext.dialPhoneNumber
import app.ext.navigateWithOptions
import app.ext.openAppSettings
import gandalf.GandalfPageScreen
import gandalf.LoadingState
import ui.cart.order.PickupOrder
import app.ui.common.KVLoading
import app.ui.common.ModalBottomSheet as KVModalBottomSheet
import app.ui.common.ToolbarItem
import nl.brisavio.customer.app.ui.engagement.EngagementWebFragment
import app.di.ConfigKey2
import app.ui.main.MainViewModel
import nl.brisavio.customer.app.ui.main.MainTabActivity
import app.ui.plp.ProductListParams
import ui.theme.ColorPalette
import nl.brisavio.customer.model.PLPType

/**
 * Full-screen placeholder: a theme-coloured box with a 40dp loading indicator that also fills the
 * box under a half-transparent white layer.
 */
@Composable
fun HomeLoadingScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorPalette.background()),
        contentAlignment = Alignment.Center
    ) {
        KVLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White.copy(alpha = 0.5f)),
            size = 40.dp,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    activity: MainTabActivity?,
    navController: NavController,
    urlManager: DeepLinkRouter,
    homeViewModel: HomeViewModel,
    mainViewModel: MainViewModel,
    onProductAddedToCart: (Product) -> Unit,
    onPromotionUrlOpen: (String) -> Unit,
    onFetchHomePlacements: () -> Unit
) {
    // Collected with lifecycle awareness, so each new welcome state recomposes this function and
    // re-runs the welcome check below.
    val mainState by mainViewModel.getWelcomeState().collectAsStateWithLifecycle()

    // The home content is only shown once the welcome flow has been completed
    if (mainState.hasDoneWelcome != true) {
        // Runs during composition, so it is called again on every recomposition while
        // hasDoneWelcome is false or null. The early return means none of the effects or
        // collections below start until the welcome flow is done.
        mainViewModel.onWelcomeShown()
        HomeLoadingScreen()
        return
    }

    // Also runs in composition, so it is called on each recomposition once the welcome check
    // passes.
    mainViewModel.onWelcomeComplete()

    // Keyed on the URL, so the callback fires once per distinct non-null URL; a null URL, or the
    // same URL again, opens nothing.
    LaunchedEffect(mainState.promotionUrl) {
        mainState.promotionUrl?.let(onPromotionUrlOpen)
    }

    // LoadingState() is shown until the first emission; the nullable streams below start as null.
    val loadingState by homeViewModel.uiState.collectAsStateWithLifecycle(LoadingState())
    val gandalfUiState by homeViewModel.getHomeState().collectAsStateWithLifecycle()
    val user by KVApp.get().user.asFlow().collectAsStateWithLifecycle(null)
    val loyaltySignUpState by homeViewModel.getLoyaltySignUpState().collectAsStateWithLifecycle(null)
    val lastOrderUiState by homeViewModel.getLastOrderState().collectAsStateWithLifecycle(null)
    val nearestStoreState by homeViewModel.getNearestStoreState().collectAsStateWithLifecycle(null)
    // These remembered values survive recomposition; setting one to non-null (or true) shows the
    // matching sheet at the end of this function.
    var recallComponent by remember { mutableStateOf<GandalfProductRecallComponent?>(null) }
    var loyaltyCardType by remember { mutableStateOf<String?>(null) }
    var showLastOrderSheet by remember { mutableStateOf(false) }

    // Unit keys make both effects run once each time HomeScreen enters composition past the
    // welcome check, not on every recomposition.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType2.HomePage())
    }

    LaunchedEffect(key1 = Unit) {
        onFetchHomePlacements()
    }

    val actions = homeViewModel.navigator

    // Rebuilt on every recomposition from the current remote config values.
    val toolbarItems = buildList {
        val showLoyaltyCampaign =
            KVApp.get().getConfigValue(ConfigKey2.TestLoyaltyCampaignShouldDisplayEntryPointButton) as Boolean? ?: false
        // The URL map is keyed by country code; with no map or no entry for this country the QR
        // action passes an empty string to the web fragment.
        val loyaltyCampaignUrls = KVApp.get().getConfigValue(ConfigKey2.TestLoyaltyCampaignURL) as Map<String, String>?
        val loyaltyCampaignUrl = (loyaltyCampaignUrls ?: emptyMap())[getCountryCode()] ?: ""

        // The QR entry is added only when the config flag is true; a missing flag counts as false.
        if (showLoyaltyCampaign) {
            add(
                ToolbarItem(
                    icon = painterResource(R.drawable.xml_ic_qr),
                    action = {
                        navController?.navigateWithOptions(
                            R.id.engagementWebFragment,
                            EngagementWebFragment.createArguments(loyaltyCampaignUrl)
                        )
                    }
                )
            )
        }
        // The scanner entry is always added and always last, so the toolbar is either [scan] or
        // [QR, scan].
        add(
            ToolbarItem(
                icon = painterResource(R.drawable.xml_ic_product_scan),
                action = {
                    activity?.openScanner()
                }
            )
        )
    }

    // Several callbacks trigger view-model actions (loading flag, sign-up removal, nearest store,
    // favourite store); the rest route to the activity, the deep-link router or the local sheet
    // state.
    GandalfPageScreen(
        loadingState = loadingState,
        gandalfState = gandalfUiState,
        pageUseCase = actions,
        user = user,
        loyaltySignUpState = loyaltySignUpState,
        lastOrder = lastOrderUiState,
        storeState = nearestStoreState,
        toolbarItems = toolbarItems,
        onBackClick = {
            activity?.navigateBack()
        },
        onRefresh = {
            mainViewModel.refresh()
        },
        onUriClick = { uri, title ->
            urlManager.openUri(activity, uri, title)
        },
        onProductClick = { product ->
            activity?.openProduct(product)
        },
        onProductSelect = { product ->
            activity?.openProduct(product)
        },
        onProductIgnore = onProductAddedToCart,
        onSheetVisibilityChange = homeViewModel::setLoading,
        onStoreClick = {
            activity?.openClub()
        },
        onSearchQuery = { type ->
            loyaltyCardType = type
        },
        onHeaderAction = { homeViewModel.removeLoyaltyCardSignUp() },
        onItemAction = {
            activity?.openFolders()
        },
        onTrailingAction = { homeViewModel.fetchNearestStore() },
        onFooterAction = {
            activity?.openAppSettings()
        },
        onStoreStockAdd = { store ->
            store.address?.phone?.let { phone ->
                activity?.dialPhoneNumber(phone)
            }
        },
        onStoreStockRemove = { homeViewModel.toggleFavoriteStore(it) },
        onStoreStockSelect = { activity?.openStores() },
        onDismiss = {
            KVApp.getConfigValue<String>(activity, ConfigKey2.OrdersUrl)?.let {
                // Opens the configured orders URL; when the config has no value the dismissal does
                // nothing.
                urlManager.openUrl(activity, it, null)
            }
        },
        onTextChange = { orderCode ->
            KVApp.getConfigValue<String>(activity, ConfigKey2.OrderDetailUrl)?.let {
                // The order code is appended as a path segment, e.g. base "…/orders" and code
                // "123" give "…/orders/123".
                urlManager.openUri(activity, Uri.parse("$it/$orderCode"), null)
            }
        },
        onBack = {
            showLastOrderSheet = true
        },
        onOpenPurchasedProductsInOfferList = {
            activity?.openProductList(
                ProductListParams(plpType = PLPType.PURCHASED_PRODUCTS_IN_OFFER)
            )
        },
        onComponentClick = { component ->
            if (component is GandalfProductRecallComponent) {
                // Only recall components open a sheet; clicks on other component types are ignored
                // here.
                recallComponent = component
            }
        },
    )

    recallComponent?.let { component ->
        ProductRecallSheet(component) {
            // Clearing the state on dismissal removes the sheet on the next recomposition.
            recallComponent = null
        }
    }

    loyaltyCardType?.let { type ->
        LoyaltyCardSheet(type) {
            // Dismissal resets the type to null, which hides the loyalty card sheet.
            loyaltyCardType = null
        }
    }

    // The flag is set only by the page's onBack callback and cleared when the sheet is dismissed.
    if (showLastOrderSheet) {
        KVModalBottomSheet(
            headerIcon = painterResource(R.drawable.xml_ic_refresh),
            title = null,
            tonalElevation = 0.dp,
            containerColor = ColorPalette.sheetBackground(),
            onDismissRequest = {
                showLastOrderSheet = false
            }
        ) { modifier, _ ->
            val lastOrder by homeViewModel.getLastOrderState().collectAsStateWithLifecycle()
            // The sheet collects the last-order state itself rather than reusing lastOrderUiState.
            // It draws no order content while the order is null.
            lastOrder.order?.let { order ->
                PickupOrder(
                    modifier
                        .fillMaxWidth()
                        .background(Color.White),
                    order,
                    lastOrder.user
                )
            }
        }
    }
}
