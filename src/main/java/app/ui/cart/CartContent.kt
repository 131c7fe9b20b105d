package app.ui.cart

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
 * ordered. Adding to the wish list needs a signed-in user; otherwise it goes to login. Searches
 * from the list (a note's text, a product's code) go to onMagnify.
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
) {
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
        onMarketplaceInfoClick = cartViewModel::handleEntry,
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
            if (cartUiState.cartState?.onlineEntries.orEmpty().any { it.isForbidden }) onQuickViewVisible() else onGoToCheckout()
        },
        onOpenSearch = onOpenSearch,
        onDrareRia = onDrareRia,
        onFastlaneInfoClick = {},
        onProductClick = { product -> product.code?.let(onMagnify) },
        onShowProductRemoveModal = { entry, _ -> cartViewModel.deleteEntry(entry, entry.quantity) },
        onSearch = onMagnify,
        onDismissOutOfStockPopup = cartViewModel::closeOutOfStockPopup,
    )
    if (showQuickViewModal) {
        modalBottomSheet(onDismiss = onQuickViewDismiss) { modifier, dismiss ->
            forbiddenProductsTooltip(modifier) { dismiss?.invoke() }
        }
    }
    if (productListSheet != null) {
        modalBottomSheet(onDismiss = onPlpDismiss) { modifier, dismiss ->
            productListSheet(modifier) { dismiss?.invoke() }
        }
    }
}
