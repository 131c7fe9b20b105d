/*
 * Builds the cart screen's scrollable list as one lazy column: a top spacer, then offline and
 * online entries, then, for the online cart only, an optional super deal and a checkout button,
 * and a footer spacer. ONLINE and OFFLINE carts list entries in their given order; every other
 * fulfillment type splits them into unselected and selected groups, with section titles shown when
 * the cart has marketplace entries. One local searchText value is shared by all online rows: a
 * row's search action stores its product code, and delete, quantity change or the remove modal
 * clears it. Row actions go to caller callbacks, and online rows also pass their index in the list
 * they were built from.
 */
package app.ui.cart

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.order.ui.OfflineEntryUiModel
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.cart.CartListComposableSingletons.smallSpacer as CartTopSpacer
import app.ui.cart.CartListComposableSingletons.sectionTitle as CartListTitle
import app.ui.cart.CartListComposableSingletons.sectionTitleWithTopPadding as CartSelectedSubscript
import app.ui.cart.CartListComposableSingletons.largeSpacer as CartFooterSpacer
import app.order.ui.SelectableModel
import app.ui.wishlist.WishListUiState
import checkout.MissingOffersUiState
import com.gartetra.asw.consumer2.network.model.product.Product

/**
 * Stateless apart from searchText: all data comes from uiState, missingOffersUiState and
 * wishListUiState, and every user action is forwarded through the function parameters.
 * lazyListState drives the column and is also handed to every online row. showDivider and
 * showRestorePopup change which rows and footer items appear, not only how they look.
 */
@Composable
fun CartListComposable(
    modifier: Modifier = Modifier,
    showDivider: Boolean = false,
    lazyListState: LazyListState,
    uiState: CartUiState,
    missingOffersUiState: MissingOffersUiState? = null,
    wishListUiState: WishListUiState,
    cartType: FulfillmentType,
    showSkipButton: Boolean = false,
    showRestorePopup: Boolean = false,
    onDeleteOfflineEntry: (OfflineEntryUiModel) -> Unit,
    onDeleteOnlineEntry: (OnlineOrderEntryUiModel, Int) -> Unit,
    onQuantitySelected: (OnlineOrderEntryUiModel, Int, Int) -> Unit,
    onShowQuantityDialog: (String) -> Unit,
    onCheck: (Boolean, SelectableModel) -> Unit,
    onMarketplaceInfoClick: (OnlineOrderEntryUiModel) -> Unit,
    onAddToWishlist: (OnlineOrderEntryUiModel) -> Unit,
    onAddSuperDealProductToCart: (String, String) -> Unit,
    onMissingPromotionClick: (String) -> Unit,
    onGoToCheckout: () -> Unit,
    onFastlaneInfoClick: () -> Unit,
    onProductClick: (Product) -> Unit,
    onShowProductRemoveModal: (OnlineOrderEntryUiModel, Int) -> Unit,
    onSearch: (String) -> Unit
) {
    // Null means no row search is active. remember keeps the value across recompositions of this
    // composable but not across its removal from the composition.
    var searchText: String? by remember { mutableStateOf(null) }
    // Rows are composed lazily as they scroll into view, and the keys below decide which rows keep
    // their remembered state when the data changes.
    LazyColumn(
        modifier = modifier,
        state = lazyListState
    ) {
        // Always the first item, whatever the cart type or content.
        item {
            CartTopSpacer()
        }

        // ONLINE and OFFLINE get one flat list, and the else branch gets the grouped layout, so
        // adding a FulfillmentType value puts it in the grouped layout unless it is listed here.
        when (cartType) {
            FulfillmentType.ONLINE, FulfillmentType.OFFLINE -> {
                // A null cartState or null offlineEntries gives no rows. The key joins the entry
                // id with uiState.showRestorePopup, so toggling that flag changes every key, for
                // example "7_false" to "7_true", and each offline row is recomposed as a new item
                // with fresh remembered state.
                items(
                    items = uiState.cartState?.offlineEntries ?: listOf(),
                    key = { "${it.id}_${uiState.showRestorePopup}" },
                    itemContent = { entry ->
                        OfflineCartItem(
                            cartEntry = entry,
                            uiState = uiState,
                            cartType = cartType,
                            onDelete = onDeleteOfflineEntry,
                            onCheck = onCheck,
                            onSearch = onSearch
                        )
                    }
                )
                // Entries come from uiState.cartState first and fall back to missingOffersUiState
                // only when the former or its onlineEntries is null, then to an empty list. The
                // key includes the quantity, so changing quantity from 1 to 2 turns "A1 1 3" into
                // "A1 2 3" and the row is treated as a new item. Lazy list keys must be unique, so
                // no two entries may share product code, quantity and entry number. Index here is
                // the position in the full online list.
                itemsIndexed(
                    items = uiState.cartState?.onlineEntries ?: missingOffersUiState?.cartState?.onlineEntries ?: listOf(),
                    key = { _, entry -> "${entry.productCode} ${entry.quantity} ${entry.entryNumber}" },
                    itemContent = { index, entry ->
                        // every entry shows: a checked one (shopping list) is struck through, not left out
                        val skipHeaderRemainingQuantity = if (!showRestorePopup) {
                            (searchText.isNullOrEmpty() || searchText == entry.productCode) && !uiState.showRestorePopup
                        } else {
                            // Reached when the showRestorePopup parameter is true. Otherwise the
                            // flag is true only when no search is active or this row is the
                            // searched one, and uiState.showRestorePopup is false. Example: after
                            // row A1's search action sets searchText to A1, row A1 gets true and
                            // row B2 gets false until a delete, quantity change or remove-modal
                            // action clears it.
                            false
                        }
                        OnlineCartItem(
                            isDividerNeeded = showDivider,
                            cartEntry = entry,
                            uiState = uiState,
                            missingOffersUiState = missingOffersUiState,
                            lazyListState = lazyListState,
                            cartType = cartType,
                            showRestoreWishlistScreen = showRestorePopup,
                            showSelectAllWishlistScreen = wishListUiState.isSelectAllVisible,
                            skipHeaderRemainingQuantity = skipHeaderRemainingQuantity,
                            showSkipIcon = showSkipButton,
                            onDeleteEntry = { selectedEntry ->
                                searchText = null
                                onDeleteOnlineEntry(selectedEntry, index)
                            },
                            onQuantityChange = { selectedQuantity ->
                                searchText = null
                                onQuantitySelected(entry, index, selectedQuantity)
                            },
                            onShowQuantityDialog = onShowQuantityDialog,
                            onCheck = onCheck,
                            onShowMarketplaceDialog = {
                                onMarketplaceInfoClick(entry)
                            },
                            addProductToWishList = {
                                onAddToWishlist(entry)
                            },
                            onMissingPromotionClick = onMissingPromotionClick,
                            onShowFastLaneInfoClicked = onFastlaneInfoClick,
                            onProductClick = onProductClick,
                            onShowProductRemoveModal = { selectedEntry ->
                                searchText = null
                                onShowProductRemoveModal(selectedEntry, index)
                            },
                            onSearch = {
                                searchText = entry.productCode
                            }
                        )
                    }
                )
            }

            else -> {
                // The title needs both online entries and marketplace entries. The != null check
                // lets the following property reads skip safe calls.
                if (uiState.cartState!=null && uiState.cartState.hasOnlineEntries && uiState.cartState.hasMarketplace){
                    item {
                        CartListTitle()
                    }
                }
                // Unselected offline entries come first in the grouped layout. Their key uses the
                // same id and restore-popup pattern as the flat layout.
                items(
                    items = uiState.cartState?.offlineEntries?.filter { !it.isSelected } ?: listOf(),
                    key = { "${it.id}_${uiState.showRestorePopup}" },
                    itemContent = { entry ->
                        OfflineCartItem(
                            cartEntry = entry,
                            uiState = uiState,
                            cartType = cartType,
                            onDelete = onDeleteOfflineEntry,
                            onCheck = onCheck,
                            onSearch = onSearch

                        )
                    }
                )

                // Only unselected online entries, using the same source fallback as the flat
                // layout. The index passed to callbacks is the position in this filtered list, not
                // in the full list. Example: for [A selected, B unselected], B reports index 0.
                itemsIndexed(
                    items = (uiState.cartState?.onlineEntries ?: missingOffersUiState?.cartState?.onlineEntries ?: listOf()).filter { !it.isSelected },
                    key = { _, entry -> "${entry.productCode} ${entry.quantity} ${entry.entryNumber}" }
                ) { index, entry ->
                    val skipHeaderRemainingQuantity = if (!showRestorePopup) {
                        (searchText.isNullOrEmpty() || searchText == entry.productCode) && !uiState.showRestorePopup
                    } else {
                        // Same skip rule as in the flat layout. Either restore-popup flag forces
                        // false.
                        false
                    }
                    // Unlike the flat layout, this call passes no showSelectAllWishlistScreen, so
                    // OnlineCartItem's default for that parameter applies.
                    OnlineCartItem(
                        isDividerNeeded = showDivider,
                        cartEntry = entry,
                        uiState = uiState,
                        missingOffersUiState = missingOffersUiState,
                        lazyListState = lazyListState,
                        cartType = cartType,
                        showRestoreWishlistScreen = showRestorePopup,
                        skipHeaderRemainingQuantity = skipHeaderRemainingQuantity,
                        showSkipIcon = showSkipButton,
                        onDeleteEntry = { selectedEntry ->
                            searchText = null
                            onDeleteOnlineEntry(selectedEntry, index)
                        },
                        onQuantityChange = { selectedQuantity ->
                            searchText = null
                            onQuantitySelected(entry, index, selectedQuantity)
                        },
                        onShowQuantityDialog = onShowQuantityDialog,
                        onCheck = onCheck,
                        onShowMarketplaceDialog = {
                            onMarketplaceInfoClick(entry)
                        },
                        addProductToWishList = {
                            onAddToWishlist(entry)
                        },
                        onMissingPromotionClick = onMissingPromotionClick,
                        onShowFastLaneInfoClicked = onFastlaneInfoClick,
                        onProductClick = onProductClick,
                        onShowProductRemoveModal = { selectedEntry ->
                            searchText = null
                            onShowProductRemoveModal(selectedEntry, index)
                        },
                        onSearch = {
                            searchText = entry.productCode
                        }
                    )
                }
                // Needs only hasMarketplace, so this subtitle can appear even when the title above
                // was left out because the cart had no online entries.
                if (uiState.cartState!=null && uiState.cartState.hasMarketplace) {
                    item {
                        CartSelectedSubscript()
                    }
                }
                // Selected offline entries follow the subtitle, keeping the same relative order as
                // in offlineEntries.
                items(
                    items = uiState.cartState?.offlineEntries?.filter { it.isSelected } ?: listOf(),
                    key = { "${it.id}_${uiState.showRestorePopup}" },
                    itemContent = { entry ->
                        OfflineCartItem(
                            cartEntry = entry,
                            uiState = uiState,
                            cartType = cartType,
                            onDelete = onDeleteOfflineEntry,
                            onCheck = onCheck,
                            onSearch = onSearch
                        )
                    }
                )

                // Only selected online entries. The index again counts within this filtered list.
                // Example: for [A selected, B unselected, C selected], C reports index 1, and the
                // unselected group's B also reports index 0 like A.
                itemsIndexed(
                    items = (uiState.cartState?.onlineEntries ?: missingOffersUiState?.cartState?.onlineEntries ?: listOf()).filter { it.isSelected },
                    key = { _, entry -> "${entry.productCode} ${entry.quantity} ${entry.entryNumber}" },
                    itemContent = { index, entry ->
                        val skipHeaderRemainingQuantity = if (!showRestorePopup) {
                            (searchText.isNullOrEmpty() || searchText == entry.productCode) && !uiState.showRestorePopup
                        } else {
                            // Same skip rule as the other two online lists.
                            false
                        }
                        OnlineCartItem(
                            isDividerNeeded = showDivider,
                            cartEntry = entry,
                            uiState = uiState,
                            missingOffersUiState = missingOffersUiState,
                            lazyListState = lazyListState,
                            cartType = cartType,
                            showRestoreWishlistScreen = showRestorePopup,
                            skipHeaderRemainingQuantity = skipHeaderRemainingQuantity,
                            showSkipIcon = showSkipButton,
                            onDeleteEntry = { selectedEntry ->
                                searchText = null
                                onDeleteOnlineEntry(selectedEntry, index)
                            },
                            onQuantityChange = { selectedQuantity ->
                                searchText = null
                                onQuantitySelected(entry, index, selectedQuantity)
                            },
                            onShowQuantityDialog = onShowQuantityDialog,
                            onCheck = onCheck,
                            onShowMarketplaceDialog = {
                                onMarketplaceInfoClick(entry)
                            },
                            addProductToWishList = {
                                onAddToWishlist(entry)
                            },
                            onMissingPromotionClick = onMissingPromotionClick,
                            onShowFastLaneInfoClicked = onFastlaneInfoClick,
                            onProductClick = onProductClick,
                            onShowProductRemoveModal = { selectedEntry ->
                                searchText = null
                                onShowProductRemoveModal(selectedEntry, index)
                            },
                            onSearch = {
                                searchText = entry.productCode
                            }
                        )
                    }
                )

            }
        }

        // Only the ONLINE cart gets the deal and checkout items. OFFLINE and the grouped types go
        // straight to the footer.
        if (cartType == FulfillmentType.ONLINE) {
            // The deal row needs both a superDealProduct and a non-null product inside it. Either
            // being null leaves it out.
            val superDealProduct = uiState.superDealProduct?.product
            if (superDealProduct != null) {
                // showDivider true hides both the deal and the checkout button. The restore popup
                // hides only the deal.
                if (!showDivider &&
                    !showRestorePopup
                ) {
                    item {
                        CartSuperDealItem(
                            product = superDealProduct,
                            onAddToCart = onAddSuperDealProductToCart,
                            uiState = uiState
                        )
                    }
                }
            }
            // Unlike the deal row, the checkout button still shows during the restore popup and
            // receives that flag itself.
            if (!showDivider) {
                item {
                    CartCheckoutButton(
                        uiState = uiState,
                        showRestorePopup = showRestorePopup,
                        onGoToCheckout = onGoToCheckout
                    )
                }
            }
        }
        // Always the last item, after the checkout button when one is shown.
        item {
            CartFooterSpacer()
        }
    }
}
