/*
 * Supplies the composable bodies for the checkout host's routes. Each body reads CheckoutUiState
 * or a view model's collected state, hands it to a screen composable and turns the screen's
 * callbacks into view-model calls or navigation. CheckoutContent drives the choice of delivery
 * type. SummaryContent and MissingPromotionsContent handle entries that cannot be supplied or
 * promoted. PaymentContent and OrderConfirmationContent finish the order, and pickupStoresGraph
 * adds the store list and detail destinations to a NavGraphBuilder. Navigation uses plain string
 * routes, with CheckoutType.route giving the enum constant's name.
 */
package checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.compose.runtime.remember
import org.koin.compose.koinInject
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.ext.collectAsStateWithLifecycle
import app.form2.FormStepUseCase
import app.ui.common.KVButtonPrimary
import app.ui.store.DeliveryPromiseUiModel
import app.ui.store.StoreDetailComposable
import app.ui.store.StoreListComposable
import app.ui.wishlist.WishListUiState
import app.ui.wishlist.WishListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import app.delivery.Destination
import nl.brisavio.customer.app.ui.enrollment.BecomeMemberFragment
import ui.cart.order.MembershipSection
import ui.cart.order.OrderConfirmationScreen
import ui.cart.order.OrderConfirmationViewModel
import ui.cart.order.SubscriptionType
import ui.theme.ColorPalette

// Route bodies of CheckoutHostScreen, built from the checkout pieces and the view models.

val CheckoutType.route: String get() = name

/**
 * Arguments are passed by position, so their order must match the parameter order of
 * CheckoutCompleteProfileComposable.
 */
@Composable
fun AddressPageContent(
    modifier: Modifier = Modifier,
    addressState: FormStepUseCase,
    onGetSuggestedAddress: () -> Unit,
    onUpdateAddress: () -> Unit,
    onClose: () -> Unit,
) = CheckoutCompleteProfileComposable(modifier, addressState, onGetSuggestedAddress, onUpdateAddress, onClose)

/**
 * Holds no state of its own: everything comes from state, and every user action leaves through a
 * callback.
 */
@Composable
fun CheckoutContent(
    state: CheckoutUiState,
    onCartEmptied: () -> Unit,
    onClose: () -> Unit,
    onCheckoutOptionSelected: (DeliveryModeUiModel) -> Unit,
    onContinueClick: () -> Unit,
    onDeliveryPromiseClick: (DeliveryPromiseUiModel) -> Unit,
    onDeliveryPromiseSelected: (DeliveryPromiseUiModel) -> Unit,
    onRetryClick: () -> Unit,
    onShopInfoClick: (String) -> Unit,
    onStoreSelect: () -> Unit,
    onSlotSelect: (DeliverySlotUiModel) -> Unit,
    onAddressEdit: () -> Unit,
    onMissingProductsDismiss: () -> Unit,
) {
    // A loaded cart without entries ends the checkout.
    LaunchedEffect(state.cart) {
        // A null cart means the cart is not loaded yet and never ends the checkout. A cart whose
        // entries are null or empty calls onCartEmptied once per cart value, because the effect is
        // keyed on that value.
        if (state.cart != null && state.cart.entries.isNullOrEmpty()) onCartEmptied()
    }
    // The whole column scrolls as one, with 16dp between children.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Holds only the close icon, pinned to the end of the row.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            CloseIconContent(onClose)
        }
        // Retry shows only when loading has finished without a cart, that is, after a failed load;
        // nothing is offered while loading.
        if (state.cart == null && !state.isLoading) {
            KVButtonPrimary(
                text = stringResource(R.string.loading_error_retry),
                modifier = Modifier.padding(horizontal = 16.dp),
                onClick = onRetryClick
            )
        }
        // The first-party order: type, then the store and its promises (pickup) or the address and its slots.
        CheckoutFirstPartyItem(
            modifier = Modifier.fillMaxWidth(),
            uiState = state,
            onCheckoutTypeSelected = onCheckoutOptionSelected,
            onStoreSelect = onStoreSelect,
            onTooltip = {},
            onSlotSelect = onSlotSelect,
            onAddressEdit = onAddressEdit,
            onDeliveryPromiseSelect = onDeliveryPromiseSelected,
            onMissingProductsClick = onDeliveryPromiseClick,
            onMissingProductsDismiss = onMissingProductsDismiss
        )
        // Marketplace groups name their seller; a tap shows the seller's details.
        state.deliveryOrderGroups.orEmpty().filter { it.type == FulfilmentChannel.TP }.forEach { group ->
            val shopId = group.deliveryOrderEntryGroup.shopId ?: return@forEach
            // Groups with a null shopId were skipped by return@forEach, which moves on to the next
            // group. The label falls back to the shopId when the seller name is absent.
            KVButtonPrimary(
                text = group.seller ?: shopId,
                modifier = Modifier.padding(horizontal = 16.dp),
                onClick = { onShopInfoClick(shopId) }
            )
        }
        // Continue stays disabled until a checkout type other than NONE is chosen.
        KVButtonPrimary(
            text = stringResource(R.string.checkout_order_section_button),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            enabled = state.checkoutType != CheckoutType.NONE,
            onClick = onContinueClick
        )
    }
}

// Pickup cart entries the chosen store cannot supply; going on continues to payment.
@Composable
fun SummaryContent(
    state: CheckoutUiState,
    navController: NavController,
    checkoutViewModel: CheckoutViewModel,
) {
    // When deliveryPromiseProducts is null, both lists are empty.
    val products = state.deliveryPromiseProducts
    // onProceed hands the cart as it stands in this state to startPickupCheckout; onBack only pops
    // this screen.
    MissingProductsComposable(
        missingEntries = products?.missingProducts.orEmpty(),
        availableEntries = products?.availableProducts.orEmpty(),
        isLoading = state.isLoading,
        onBack = { navController.popBackStack() },
        onProceed = { checkoutViewModel.startPickupCheckout(state.cart) }
    )
}

/**
 * The missing-promotions step with editable entries. Quantity changes, deletion and restore go to
 * MissingOffersViewModel, and wish-list additions go to WishListViewModel.
 */
@Composable
fun MissingPromotionsContent(
    onMissingPromotionClick: (String) -> Unit,
    checkoutViewModel: CheckoutViewModel,
    cartNavController: NavController,
    navController: NavController,
    state: CheckoutUiState,
) {
    // Both view models come from Koin, scoped to this destination's ViewModelStoreOwner.
    val missingOffersViewModel: MissingOffersViewModel = koinViewModel()
    val wishListViewModel: WishListViewModel = koinViewModel()
    val uiState by missingOffersViewModel.uiState.collectAsStateWithLifecycle()
    val wishListUiState by wishListViewModel.uiState.collectAsStateWithLifecycle(initialValue = WishListUiState())
    // Keyed on Unit, so collection starts once each time this enters composition, with the
    // delivery flag of that moment; a later change of checkoutType does not restart it.
    LaunchedEffect(Unit) { missingOffersViewModel.startCollect(state.checkoutType == CheckoutType.DELIVERY) }
    // Both exits call stopCollect first. onBack pops this controller, and when there was nothing
    // to pop it pops the cart controller instead. onGoToPayment pops this screen and then
    // navigates to "PAYMENT/" plus the type's name; for example, DELIVERY gives
    // "PAYMENT/DELIVERY".
    MissingPromotionComposable(
        uiState = uiState,
        wishListUiState = wishListUiState,
        isEditable = true,
        onQuantitySelected = { entry, quantity, position -> missingOffersViewModel.updateEntry(position, entry, quantity) },
        onDeleteOnlineEntry = { entry, index -> missingOffersViewModel.deleteEntry(entry, index) },
        onRestoreEntry = { missingOffersViewModel.restore() },
        onAddToWishlist = { entry -> wishListViewModel.addEntry(entry) },
        onMissingPromotionClick = onMissingPromotionClick,
        onBack = {
            missingOffersViewModel.stopCollect()
            if (!navController.popBackStack()) cartNavController.popBackStack()
        },
        onGoToPayment = {
            missingOffersViewModel.stopCollect()
            navController.popBackStack()
            navController.navigate("PAYMENT/" + state.checkoutType.route)
        },
        onErrorConsumed = { missingOffersViewModel.reset() }
    )
}

// The payment screen of this checkout (PaymentHostContent), on the payment route's entry.
@Composable
fun PaymentContent(
    onNavigateToPayment: (String) -> Unit,
    checkoutViewModel: CheckoutViewModel,
    navController: NavHostController,
    state: CheckoutUiState,
) {
    // remember keeps the first lookup of the PAYMENT back stack entry. getBackStackEntry throws
    // IllegalArgumentException when that destination is not on this controller's back stack, so
    // the payment route must already have been entered. The UI state is collected from
    // checkoutViewModel rather than taken from the state parameter.
    PaymentHostContent(
        backStackEntry = remember { navController.getBackStackEntry(CheckoutDestination.PAYMENT.destination) },
        checkoutViewModel = checkoutViewModel,
        paymentViewModel = koinViewModel(),
        adyenManager = koinInject(),
        checkoutNavController = navController,
        checkoutUiState = checkoutViewModel.state.collectAsStateWithLifecycle()
    )
}

// The confirmation screen for the order just placed, with its recap.
@Composable
fun OrderConfirmationContent(
    onOpenCustomerService: () -> Unit,
    checkoutViewModel: CheckoutViewModel,
    onOrderConfirmationClose: () -> Unit,
    appNavController: NavController,
    onOpenAccountTab: () -> Unit,
) {
    // Collects the checkout state continuously rather than taking a single snapshot, so a placed
    // order number that arrives later still reaches the effect below.
    val state by checkoutViewModel.state.collectAsStateWithLifecycle()
    val confirmationViewModel: OrderConfirmationViewModel = koinViewModel()
    val confirmation by confirmationViewModel.state.collectAsStateWithLifecycle()
    // Runs again whenever the placed order number changes. A null number skips loading the order,
    // but user preferences still load.
    LaunchedEffect(state.placedOrderNumber) {
        state.placedOrderNumber?.let(confirmationViewModel::loadPlacedOrder)
        confirmationViewModel.loadUserPreferences()
    }
    // Banner taps work as follows. Become-member opens the enrollment fragment on the app
    // controller, marked as coming from order confirmation. Benefits opens the account tab. The
    // two newsletter banners save the newsletter subscription or the offers subscription. Any
    // other section does nothing. Closing the newsletter banner reloads preferences.
    OrderConfirmationScreen(
        modifier = Modifier.fillMaxSize(),
        orderConfirmationUiState = confirmation,
        onClose = onOrderConfirmationClose,
        onBannerButtonClick = { section ->
            when (section) {
                MembershipSection.BECOME_MEMBER -> appNavController.navigate(
                    R.id.becomeMemberFragment, BecomeMemberFragment.createArguments(Destination.OrderConfirmationDestination)
                )
                MembershipSection.BENEFITS -> onOpenAccountTab()
                MembershipSection.NEWSLETTER -> confirmationViewModel.savePreference(SubscriptionType.NEWSLETTER_SUBSCRIPTION)
                MembershipSection.MEMBER_NEWSLETTER -> confirmationViewModel.savePreference(SubscriptionType.OFFERS_SUBSCRIPTION)
                else -> {}
            }
        },
        onNewsletterBannerClosed = confirmationViewModel::loadUserPreferences,
        onOpenCustomerService = onOpenCustomerService,
        onShopIdClick = checkoutViewModel::getShopDetail,
    )
}

// Store picker of the pickup sheet: the list and a store's detail.
@OptIn(ExperimentalMaterial3Api::class)
fun NavGraphBuilder.pickupStoresGraph(
    checkoutViewModel: CheckoutViewModel,
    state: CheckoutUiState,
    onShowBottomSheetChange: (Boolean) -> Unit,
    onMedGuideClick: () -> Unit,
    navController: NavController,
    scope: CoroutineScope,
    sheetState: SheetState,
) {
    // The destinations read the view model's current state: the graph is built once, with the state of that moment.
    composable("STORES_LIST") {
        // This state shadows the builder's state parameter and follows each emission.
        val state by checkoutViewModel.state.collectAsStateWithLifecycle()
        // onStoreSelect passes the list index plus one, so the first store is 1. A store without a
        // pickup location passes null store data.
        StoreListComposable(
            modifier = Modifier.fillMaxWidth(),
            stores = state.pickupStores.orEmpty(),
            hideList = state.showEmptyPage,
            defaultAddress = state.userPositionAddress.orEmpty(),
            addressText = state.currentAddress,
            selectedFilter = state.filterType,
            isLoading = state.isLoading,
            onSearch = { checkoutViewModel.selectStoreName(it) },
            onClear = { checkoutViewModel.setFilter(null) },
            onStoreSelect = { store, index ->
                checkoutViewModel.selectStore(store.pickupStoreResponse.pickupLocation?.storeMasterData, index + 1)
            },
            onRetrieveUserPosition = { checkoutViewModel.getClosestStores() },
            onStoreDetail = {
                checkoutViewModel.openStoreDetail(it)
                navController.navigate("STORE_DETAIL")
            },
            onHideBackIcon = { onShowBottomSheetChange(false) },
            onFilterSelect = { checkoutViewModel.setFilter(it) }
        )
    }
    // Reached from the list's onStoreDetail, right after openStoreDetail is called.
    composable("STORE_DETAIL") {
        val state by checkoutViewModel.state.collectAsStateWithLifecycle()
        // Choosing a store here shows the sheet in scope without waiting for it. It then calls, in
        // this order, selectStore with -1 in place of a list position, resetStoreDetail and
        // confirmStoreDetail.
        StoreDetailComposable(
            modifier = Modifier.fillMaxWidth(),
            uiModel = state.storeDetail,
            services = state.storeServices,
            onStoreSelect = {
                scope.launch { sheetState.show() }
                checkoutViewModel.selectStore(state.pickupStoreData, -1)
                checkoutViewModel.resetStoreDetail()
                checkoutViewModel.confirmStoreDetail()
            },
            onShowBackIcon = { onShowBottomSheetChange(true) },
            onMedGuideClick = onMedGuideClick,
            onBackClick = { navController.popBackStack() }
        )
    }
}
