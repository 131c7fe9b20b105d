/*
 * Wires the cart screen's callbacks to the cart view model and keeps the dialog flags that the
 * checkout guard and the fastlane info button set. Each LaunchedEffect reruns when its key in the
 * ui state changes: a new user runs the login step, a merged cart runs the checkout navigation,
 * deleted forbidden entries run the checkout tracking, a shopping list runs the share step, and a
 * link's term adds products. The sheets stay up while their flag or content is present.
 */
package app.ui.cart

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.R
import app.ui.common.GenericDoubleButtonDialog
import app.ui.common.GenericSingleButtonDialog
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.ui.main.MainTabActivity
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.common.modalBottomSheet
import app.ui.plp.ProductListParams
import app.ui.wishlist.WishListUiState
import com.gartetra.asw.consumer2.network.model.user.User
import nl.brisavio.customer.utils.ConnectionUiState

/**
 * The CART destination of the cart host (written from CartHostScreen's call): CartScreen wired to
 * the cart view model, plus the forbidden-products sheet (shown while showQuickViewModal is set)
 * and the product list sheet (while one is given).
 * Checkout first shows the forbidden-products sheet when the cart holds an entry that cannot be
 * ordered; then the checkout guard (UserCheckedAction, CheckoutGuard) sends a guest to login, whose
 * cart is merged once signed in, and gives the pharmacy and fastlane notices. Adding to the wish
 * list needs a signed-in user; otherwise it goes to login. A note's text searches (onMagnify), a
 * product opens its page, and an add-to-cart link (searchTerm) adds its products.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun CartContent(
    cartUiState: CartUiState,
    connectionState: ConnectionUiState,
    wishListUiState: WishListUiState,
    productListParams: ProductListParams?,
    searchTerm: String,
    onAddToWishlist: (User, OnlineOrderEntryUiModel) -> Unit,
    onGoToOrderConfirmation: () -> Unit,
    onMagnify: (String) -> Unit,
    onGoToLogin: () -> Unit,
    onOpenSearch: () -> Unit,
    onDrareRia: () -> Unit,
    showQuickViewModal: Boolean,
    onQuickViewDismiss: () -> Unit,
    onQuickViewVisible: () -> Unit,
    nonForbiddenProductsInCart: Boolean,
    isLoggedIn: Boolean,
    cartViewModel: CartViewModel,
    onClearScan: () -> Unit,
    activityContext: Context,
    showDrareRia: () -> Unit,
    onGoToCheckout: () -> Unit,
    onShowBottomNav: () -> Unit,
    onGoToWishList: () -> Unit,
    onGoToPurchasedProducts: () -> Unit,
    onPlpDismiss: () -> Unit,
    onMissingPromotionClick: (String) -> Unit,
    forbiddenProductsTooltip: @Composable (Modifier, (() -> Unit)?) -> Unit,
    productListSheet: (@Composable (Modifier, (() -> Unit)?) -> Unit)?,
    navController: NavHostController,
) {
    // The effects' coroutines and the guard read this holder, so they see the latest ui state
    // rather than the one at launch.
    val cartState = rememberUpdatedState(cartUiState)
    val scope = rememberCoroutineScope()
    // Remembered so the dialog flags survive recomposition; the guard and the dialog buttons below
    // flip them.
    val showPharmacyNotice = remember { mutableStateOf(false) }
    val showFastlaneNotice = remember { mutableStateOf(false) }
    // Built again on every recomposition, but it shares the remembered flags and the state holder,
    // so nothing it sets is lost.
    val checkoutGuard = CheckoutGuard(cartViewModel, navController, cartState, showPharmacyNotice, showFastlaneNotice)
    // Back from login with a user, the guest's cart is merged (cartMerge), which goes on to the checkout.
    LaunchedEffect(cartUiState.user) { userLoginCoroutine(checkoutGuard, cartViewModel, cartState) }
    LaunchedEffect(cartUiState.cartMerge) { checkoutNavigationCoroutine(navController, cartState) }
    // Keyed on Unit, it starts once when the content enters composition and disposes once when it
    // leaves.
    DisposableEffect(Unit, effect = HostDisposableEffectFactory(cartViewModel))
    LaunchedEffect(cartUiState.forbiddenEntriesDeleted) { trackCheckoutCoroutine(navController, cartState) }
    LaunchedEffect(cartUiState.shoppingList) { shareCartCoroutine(activityContext, cartViewModel, cartState) }
    // An empty term adds nothing, and the same term again does not rerun the effect, since the key
    // is unchanged.
    LaunchedEffect(searchTerm) { if (searchTerm.isNotEmpty()) cartViewModel.addToCartFromLink(searchTerm) }
    // In this call, the quantity callback passes the quantity before the entry, and deletes pass
    // the entry's whole quantity. Checkout opens the forbidden-products sheet when any online
    // entry is forbidden and runs the guard only otherwise. A product opens only when the context
    // is a MainTabActivity.
    CartScreen(
        uiState = cartUiState,
        wishListUiState = wishListUiState,
        onQuantitySelected = { entry, index, quantity -> cartViewModel.updateEntry(quantity, entry, index) },
        onDeleteOnlineEntry = { entry, _ -> cartViewModel.deleteEntry(entry, entry.quantity) },
        onDeleteOfflineEntry = cartViewModel::removeOfflineEntry,
        onRestoreEntry = cartViewModel::restore,
        onSwitchCartType = cartViewModel::switchCartType,
        onCheck = cartViewModel::setEntryChecked,
        onShareItems = cartViewModel::shareShoppingList,
        onDeleteAllItems = cartViewModel::deleteAllItems,
        onDeleteSelectedItems = cartViewModel::deleteSelectedItems,
        onResetOfflineItems = cartViewModel::resetSelectedItems,
        onMarketplaceInfoClick = { entry -> scope.launch { SellerInfoLoader(entry, cartViewModel).load() } },
        // clearCartError clears the seller details the marketplace sheet shows
        onDismissMarketplaceInfoDialog = cartViewModel::clearCartError,
        onAddToWishlist = { entry ->
            val user = cartUiState.user
            if (user != null) onAddToWishlist(user, entry) else onGoToLogin()
        },
        onAddSuperDealProductToCart = cartViewModel::addSuperDealProductToCart,
        // clearOutOfStockState clears the error (and the cart, which the next load refills)
        onErrorConsumed = cartViewModel::clearOutOfStockState,
        onGoToOrderConfirmation = onGoToOrderConfirmation,
        onMissingPromotionClick = onMissingPromotionClick,
        onGoToCheckout = {
            if (cartUiState.cartState?.onlineEntries.orEmpty().any { it.isForbidden }) onQuickViewVisible()
            else UserCheckedAction(cartState, checkoutGuard, cartViewModel, onGoToLogin).invoke()
        },
        onOpenSearch = onOpenSearch,
        onDrareRia = onDrareRia,
        onFastlaneInfoClick = { showFastlaneNotice.value = true },
        onProductClick = { product -> (activityContext as? MainTabActivity)?.openProduct(product) },
        onShowProductRemoveModal = { entry, _ -> cartViewModel.deleteEntry(entry, entry.quantity) },
        onSearch = onMagnify,
        onDismissOutOfStockPopup = cartViewModel::closeOutOfStockPopup,
    )
    // Closed only through its button, which clears the flag.
    if (showPharmacyNotice.value) {
        GenericSingleButtonDialog(
            title = stringResource(R.string.cart_pharmacy_notice_title),
            content = stringResource(R.string.cart_pharmacy_notice),
            buttonText = stringResource(R.string.ok),
            onDismiss = { showPharmacyNotice.value = false },
        )
    }
    // Fastlane products go in a delivery of their own: the notice still lets the user go on.
    if (showFastlaneNotice.value) {
        GenericDoubleButtonDialog(
            title = stringResource(R.string.fastlane_product_tag_text),
            text = stringResource(R.string.cart_fastlane_notice),
            confirmText = stringResource(R.string.checkout_order_section_button),
            dismissText = stringResource(R.string.cart_alert_dialog_erase_order_negative_button),
            onDismiss = { showFastlaneNotice.value = false },
            onConfirm = {
                showFastlaneNotice.value = false
                onGoToCheckout()
            },
        )
    }
    // Shown while the flag is set; the tooltip's close callback runs the sheet's dismiss when one
    // is given.
    if (showQuickViewModal) {
        modalBottomSheet(onDismiss = onQuickViewDismiss) { modifier, dismiss ->
            forbiddenProductsTooltip(modifier) { dismiss?.invoke() }
        }
    }
    // Stays up for as long as a list sheet is passed in.
    if (productListSheet != null) {
        modalBottomSheet(onDismiss = onPlpDismiss) { modifier, dismiss ->
            productListSheet(modifier) { dismiss?.invoke() }
        }
    }
}
