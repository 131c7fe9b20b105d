/*
 * Thin adapters that turn CartListComposable's arguments into the row composables' parameters and
 * derive a few flags and defaults on the way. They keep no state; every value comes from the ui
 * state or the entry passed in.
 */
package app.ui.cart

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.order.ui.OfflineEntryUiModel
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.SelectableModel
import checkout.MissingOffersUiState
import com.gartetra.asw.consumer2.network.model.product.Product

/*
 * The rows of CartListComposable, as its calls name them, over the cart's row composables.
 */

/**
 * An online entry row. Only the row being swiped (skipHeaderRemainingQuantity) can be dismissed;
 * a swipe under way reports the row through onSearch.
 */
@Composable
fun OnlineCartItem(
    isDividerNeeded: Boolean,
    cartEntry: OnlineOrderEntryUiModel,
    uiState: CartUiState,
    missingOffersUiState: MissingOffersUiState?,
    lazyListState: LazyListState,
    cartType: FulfillmentType,
    showRestoreWishlistScreen: Boolean,
    showSelectAllWishlistScreen: Boolean = false,
    skipHeaderRemainingQuantity: Boolean,
    showSkipIcon: Boolean,
    onDeleteEntry: (OnlineOrderEntryUiModel) -> Unit,
    onQuantityChange: (Int) -> Unit,
    onShowQuantityDialog: (String) -> Unit,
    onCheck: (Boolean, SelectableModel) -> Unit,
    onShowMarketplaceDialog: () -> Unit,
    addProductToWishList: () -> Unit,
    onMissingPromotionClick: (String) -> Unit,
    onShowFastLaneInfoClicked: () -> Unit,
    onProductClick: (Product) -> Unit,
    onShowProductRemoveModal: (OnlineOrderEntryUiModel) -> Unit,
    onSearch: () -> Unit,
) {
    // Rows are not editable while the select-all wish list screen shows; the divider flag makes a
    // row compact, and the skip icon flag shows its extras. The quantity callback drops the entry,
    // which the caller already holds. A swipe progress inside 0.01..0.99 (both ends included)
    // reports onSearch, so 0.5 does but 0 and 1 do not.
    OnlineCartItemComposable(
        isSelected = cartEntry.isSelected,
        entry = cartEntry,
        uiState = uiState,
        missingOffersUiState = missingOffersUiState,
        lazyListState = lazyListState,
        cartType = cartType,
        isEditable = !showSelectAllWishlistScreen,
        isCompact = isDividerNeeded,
        isDismissible = skipHeaderRemainingQuantity && !showRestoreWishlistScreen,
        showExtras = showSkipIcon,
        onDeleteOnlineEntry = onDeleteEntry,
        onQuantitySelected = { _, quantity -> onQuantityChange(quantity) },
        onShowQuantityDialog = onShowQuantityDialog,
        onCheck = onCheck,
        onMarketplaceInfoClick = onShowMarketplaceDialog,
        onAddToWishlist = addProductToWishList,
        onMissingPromotionClick = onMissingPromotionClick,
        onFastlaneInfoClick = onShowFastLaneInfoClicked,
        onProductClick = onProductClick,
        onShowProductRemoveModal = onShowProductRemoveModal,
        onDismissPosition = { progress, _ -> if (progress in 0.01f..0.99f) onSearch() },
    )
}

/** An offline (shopping-list note) row. */
@Composable
fun OfflineCartItem(
    cartEntry: OfflineEntryUiModel,
    uiState: CartUiState,
    cartType: FulfillmentType,
    onDelete: (OfflineEntryUiModel) -> Unit,
    onCheck: (Boolean, SelectableModel) -> Unit,
    onSearch: (String) -> Unit,
) {
    // The key joins the entry id and the restore-popup flag, so id 7 with the popup shown gives
    // "7_true", and the key changes whenever either does.
    OfflineCartItemComposable(
        key = "${cartEntry.id}_${uiState.showRestorePopup}",
        entry = cartEntry,
        cartType = cartType,
        onDeleteOfflineEntry = onDelete,
        onCheck = onCheck,
        onSearch = onSearch,
    )
}

/** The super-deal card under the entries; adding passes the product code and the deal quantity. */
@Composable
fun CartSuperDealItem(product: Product, onAddToCart: (String, String) -> Unit, uiState: CartUiState) {
    SuperDealComposable(
        Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp).fillMaxWidth(),
        product,
    ) {
        // A product without a code, or a deal without a quantity, passes an empty string.
        onAddToCart(product.code ?: "", uiState.superDealProduct?.quantity ?: "")
    }
}

/** The cart's totals with the checkout button, below the entries; disabled while a removal can still be undone. */
@Composable
fun CartCheckoutButton(uiState: CartUiState, showRestorePopup: Boolean, onGoToCheckout: () -> Unit) {
    // Without a cart, the counts fall to 0 and the prices to empty text. The button also needs a
    // cart and no load in progress, and the loyalty badge shows only for a signed-in user.
    val cart = uiState.cartState?.cart
    OnlineCartSummaryComposable(
        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
        uspItemsList = uiState.uspItems.orEmpty(),
        itemCount = cart?.totalUnitCount ?: 0,
        subTotal = cart?.subTotal?.formattedValue.orEmpty(),
        totalPriceWithTax = cart?.totalPriceWithTax?.formattedValue.orEmpty(),
        amountToPay = cart?.amountToPay?.formattedValue.orEmpty(),
        deliveryText = cart?.deliveryCost?.formattedValue,
        discountText = cart?.totalDiscounts?.formattedValue,
        appliedPromotions = cart?.appliedPromotions.orEmpty(),
        loyaltyPoints = cart?.rewardLoyaltyPoints,
        showCheckoutButtonEnabled = cart != null && !uiState.isLoading && !showRestorePopup,
        showLoyaltyBadge = uiState.user != null,
        onGoToCheckout = onGoToCheckout,
    )
}
