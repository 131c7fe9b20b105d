/*
 * Renders the cart screen as a Scaffold whose top bar holds a toolbar row, shown only while the
 * list sits at its first item, and whose content is CartComposable sharing this screen's
 * LazyListState. Remembered local flags decide which overlays appear: cart-type selector, the
 * "more" sheet, the delete-all confirmation, the marketplace seller sheet and a toast. The
 * out-of-stock popup and the error screen are driven by uiState fields instead. Most user actions
 * are forwarded unchanged to the caller's callbacks, while some only flip a flag so a sheet or
 * dialog opens first.
 */
package app.ui.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.analytics.FirebaseTracker
import app.checkout.events.CartUpdatedEvent as CartEvent
import app.marketplace.MarketplaceSellerInfoSheet
import app.order.ui.OfflineEntryUiModel
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.SelectableModel
import app.splash.LoadingErrorScreen
import app.ui.common.GenericDoubleButtonDialog
import app.ui.common.Toast
import app.ui.wishlist.WishListUiState
import cart.toolbar.CartToolbarComposable as CartSearchContent
import androidx.compose.material3.Text
import com.gartetra.asw.consumer2.network.model.product.Product
import ui.theme.ColorPalette

/**
 * Holds no cart data of its own: every change goes out through a callback, and the screen only
 * reflects the next uiState it receives. The modifier parameter is applied to the toolbar row, not
 * to the root Box.
 */
@Composable
fun CartScreen(
    modifier: Modifier = Modifier,
    uiState: CartUiState,
    wishListUiState: WishListUiState,
    onQuantitySelected: (OnlineOrderEntryUiModel, Int, Int) -> Unit,
    onDeleteOnlineEntry: (OnlineOrderEntryUiModel, Int) -> Unit,
    onDeleteOfflineEntry: (OfflineEntryUiModel) -> Unit,
    onRestoreEntry: () -> Unit,
    onSwitchCartType: (FulfillmentType) -> Unit,
    onCheck: (Boolean, SelectableModel) -> Unit,
    onShareItems: () -> Unit,
    onDeleteAllItems: () -> Unit,
    onDeleteSelectedItems: () -> Unit,
    onResetOfflineItems: () -> Unit,
    onMarketplaceInfoClick: (OnlineOrderEntryUiModel) -> Unit,
    onDismissMarketplaceInfoDialog: () -> Unit,
    onAddToWishlist: (OnlineOrderEntryUiModel) -> Unit,
    onAddSuperDealProductToCart: (productCode: String, categoryCode: String) -> Unit,
    onErrorConsumed: () -> Unit,
    onGoToOrderConfirmation: () -> Unit,
    onMissingPromotionClick: (String) -> Unit,
    onGoToCheckout: () -> Unit,
    onOpenSearch: () -> Unit,
    onDrareRia: () -> Unit,
    onFastlaneInfoClick: () -> Unit,
    onProductClick: (product: Product) -> Unit,
    onShowProductRemoveModal: (OnlineOrderEntryUiModel, Int) -> Unit,
    onSearch: (query: String) -> Unit,
    onDismissOutOfStockPopup: () -> Unit,
) {
    // Status bar insets are used as padding on the toolbar only, so the top bar content starts
    // below the status bar.
    val statusBarPadding = WindowInsets.statusBars.asPaddingValues()
    // The same list state is handed to CartComposable, which is how this screen can read the
    // scroll position for isListAtTop.
    val lazyListState: LazyListState = rememberLazyListState()
    // The search bar is only shown while the list is scrolled to its first item
    val isListAtTop by remember { derivedStateOf { lazyListState.firstVisibleItemIndex == 0 } }

    // These flags use remember, not rememberSaveable, so they reset whenever CartScreen leaves
    // composition or the activity is recreated.
    val isShowCartTypeSelector = remember { mutableStateOf(false) }
    val isShowBottomSheetDialog = remember { mutableStateOf(false) }
    val isShowDeleteConfirmationDialog = remember { mutableStateOf(false) }
    val isShowMarketplaceInfoDialog = remember { mutableStateOf(false) }
    // Guards the analytics event so it is logged once per composition even though cartState
    // changes many times.
    val hasTrackedCart = remember { mutableStateOf(false) }

    // Holds the toast's text; it is written together with isPopupMessageShowing by
    // onShowQuantityDialog.
    val searchText = remember { mutableStateOf("") }
    val isPopupMessageShowing = remember { mutableStateOf(false) }

    // Runs again only when shopDetail changes by equality. If the same non-null value stays after
    // dismissal, the sheet does not reopen until the caller changes or clears it.
    LaunchedEffect(uiState.shopDetail) {
        if (uiState.shopDetail != null) {
            isShowMarketplaceInfoDialog.value = true
        }
    }

    // Restarts on every cartState change, but logs only for the first non-null cart. For example,
    // with states null, then cart A, then cart B, the event is logged for A only.
    LaunchedEffect(uiState.cartState) {
        val cart = uiState.cartState?.cart
        if (cart != null) {
            if (!hasTrackedCart.value) {
                FirebaseTracker.logEvent(CartEvent(cart))
            }
            // Set outside the inner check so every later cart state skips logging.
            hasTrackedCart.value = true
        }
    }

    // A Box lets each overlay declared after the Scaffold draw above it, later ones above earlier
    // ones.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Scaffold(
            modifier = Modifier
                .fillMaxSize(),
            topBar = {
                Column {
                    // Hides the whole toolbar once the first item scrolls away; the same flag
                    // drives the banner through showBanner.
                    AnimatedVisibility(isListAtTop) {
                        // Both toolbar actions only open local sheets; nothing is forwarded to the
                        // caller from here.
                        CartSearchContent(
                            modifier = modifier
                                .padding(statusBarPadding)
                                .background(ColorPalette.toolbarBackground())
                                .height(56.dp),
                            cartType = uiState.cartType,
                            user = uiState.user,
                            onCartTypeSelection = {
                                isShowCartTypeSelector.value = true
                            },
                            onMore = {
                                isShowBottomSheetDialog.value = true
                            },
                        )
                    }
                }
            },
            content = { innerPadding ->
                CartComposable(
                    modifier = Modifier,
                    cartType = uiState.cartType,
                    uiState = uiState,
                    wishListUiState = wishListUiState,
                    showBanner = isListAtTop,
                    innerPadding = innerPadding,
                    lazyListState = lazyListState,
                    onDeleteOfflineEntry = onDeleteOfflineEntry,
                    onDeleteOnlineEntry = onDeleteOnlineEntry,
                    onQuantitySelected = onQuantitySelected,
                    onRestoreEntry = onRestoreEntry,
                    onShowQuantityDialog = {
                        isPopupMessageShowing.value = true
                        searchText.value = it
                    },
                    onCheck = onCheck,
                    onMarketplaceInfoClick = onMarketplaceInfoClick,
                    onAddToWishlist = onAddToWishlist,
                    onAddSuperDealProductToCart = onAddSuperDealProductToCart,
                    onMissingPromotionClick = onMissingPromotionClick,
                    onGoToCheckout = onGoToCheckout,
                    onOpenSearch = onOpenSearch,
                    onDrareRia = onDrareRia,
                    onFastlaneInfoClick = onFastlaneInfoClick,
                    onProductClick = onProductClick,
                    onShowProductRemoveModal = onShowProductRemoveModal,
                    onSearch = onSearch,
                )
            }
        )

        // The selector gets onSwitchCartType directly; this screen clears the flag only from
        // onDismiss.
        if (isShowCartTypeSelector.value) {
            CartTypeSelectorBottomSheetDialog(
                currentCartType = uiState.cartType,
                onCartTypeSelection = onSwitchCartType,
                onDismiss = { isShowCartTypeSelector.value = false }
            )
        }

        // isDisabled and isLocked both come from hasItemEntries, so both are true when the cart
        // has no entries or cartState is null; restrictOffline falls back to false when cartState
        // is null.
        if (isShowBottomSheetDialog.value) {
            CartMoreBottomSheetDialog(
                cartType = uiState.cartType,
                isDisabled = !(uiState.cartState?.hasItemEntries ?: false),
                isLocked = !(uiState.cartState?.hasItemEntries ?: false),
                restrictOffline = uiState.cartState?.canDeleteSelectedItems ?: false,
                onDismiss = { isShowBottomSheetDialog.value = false },
                onMoreItemSelected = {
                    when (it) {
                        CartAction.SHARE -> onShareItems()
                        // Delete-all is not forwarded here; it only opens the confirmation dialog,
                        // and onDeleteAllItems runs from that dialog's confirm button. The other
                        // listed actions are forwarded directly, and any other CartAction is
                        // ignored.
                        CartAction.DELETE_ALL -> isShowDeleteConfirmationDialog.value = true
                        CartAction.DELETE_SELECTED_OFFLINE -> onDeleteSelectedItems()
                        CartAction.RESET_OFFLINE -> onResetOfflineItems()
                        CartAction.ORDER_CONFIRMATION -> onGoToOrderConfirmation()
                        else -> Unit
                    }
                }
            )
        }

        // The toast stays visible while the flag is true. Dismissal clears only the flag, so
        // searchText keeps its value until the next onShowQuantityDialog call overwrites it.
        Column {
            Toast(
                visible = isPopupMessageShowing.value,
                onDismiss = { isPopupMessageShowing.value = false }
            ) { Text(text = searchText.value) }
        }

        // Both buttons close the dialog; confirm calls onDeleteAllItems first.
        if (isShowDeleteConfirmationDialog.value) {
            GenericDoubleButtonDialog(
                title = stringResource(R.string.cart_alert_dialog_erase_order_title),
                text = stringResource(R.string.cart_alert_dialog_erase_order_body),
                confirmText = stringResource(R.string.cart_alert_dialog_erase_order_positive_button),
                dismissText = stringResource(R.string.cart_alert_dialog_erase_order_negative_button),
                confirmTextColor = ColorPalette.confirmButton(),
                onConfirm = {
                    onDeleteAllItems()
                    isShowDeleteConfirmationDialog.value = false
                },
                onDismiss = {
                    isShowDeleteConfirmationDialog.value = false
                }
            )
        }

        // The sheet reads uiState.shopDetail on each recomposition. Dismissal notifies the caller
        // before hiding the sheet locally.
        if (isShowMarketplaceInfoDialog.value) {
            MarketplaceSellerInfoSheet(
                marketplaceInfo = uiState.shopDetail,
                onDismiss = {
                    onDismissMarketplaceInfoDialog()
                    isShowMarketplaceInfoDialog.value = false
                }
            )
        }

        // Unlike the dialogs above, this has no local flag; it stays until the caller's state
        // clears showOutOfStockPopup.
        if (uiState.showOutOfStockPopup) {
            CartOutOfStockPopup(onDismiss = onDismissOutOfStockPopup)
        }

        // Declared last, so it covers the whole screen while error is non-null. It stays until the
        // caller's state sets error back to null after onErrorConsumed.
        if (uiState.error != null) {
            LoadingErrorScreen(
                title = stringResource(R.string.mgo_loading_error_title),
                subtitle = stringResource(R.string.mgo_loading_error_content),
                icon = painterResource(id = R.drawable.ic_wishlist_danger),
                user = uiState.user,
                onClick = { onErrorConsumed() }
            )
        }
    }
}
