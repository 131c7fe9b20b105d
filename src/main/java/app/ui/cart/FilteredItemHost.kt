/*
 * Renders one online cart entry of a lazy list at a given index. It works out whether the entry
 * matches the current search and whether its product is on the wishlist, then hands both flags,
 * the shared cart state and the callbacks to OnlineCartItem. Callbacks that need the entry or its
 * index are wrapped in small handler objects that are rebuilt on each render, and several of them
 * also hold the shared searchText state.
 */
package app.ui.cart

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.wishlist.WishListUiState
import checkout.MissingOffersUiState

class FilteredItemHost(
    private val items: List<Any>,
    private val isSearchActive: Boolean,
    private val cartState: CartUiState,
    private val wishlistState: WishListUiState,
    private val isEditable: Boolean,
    private val missingOffers: MissingOffersUiState,
    private val itemAnimation: ItemAnimation,
    private val fulfillmentType: FulfillmentType,
    private val isReadOnly: Boolean,
    private val onEntrySelected: (OnlineOrderEntryUiModel, Int) -> Unit,
    private val onRemove: (OnlineOrderEntryUiModel) -> Unit,
    private val onQuantityChange: (OnlineOrderEntryUiModel, Int) -> Unit,
    private val onSwipe: (OnlineOrderEntryUiModel) -> Unit,
    private val onDismiss: () -> Unit,
    private val onProductSelected: (Int) -> Unit,
    private val onEntryIndexSelected: (OnlineOrderEntryUiModel, Int) -> Unit,
    private val searchText: MutableState<String?>,
    private val onQuantityChangedAlt: (OnlineOrderEntryUiModel, Int, Int) -> Unit,
    private val onEntryActionThird: (OnlineOrderEntryUiModel) -> Unit,
    private val onEntryActionFourth: (OnlineOrderEntryUiModel) -> Unit
) {
    @Composable
    fun renderFilteredItem(scope: LazyItemScope, index: Int) {
        // The item at index must be an OnlineOrderEntryUiModel: another type throws
        // ClassCastException, and an index outside items throws IndexOutOfBoundsException.
        val entry = items[index] as OnlineOrderEntryUiModel
        // During search, an entry matches when the search text is empty or equals its product
        // code, and never while the restore popup is shown; outside search it is always false.
        val isSearchMatch = if (isSearchActive) {
            // Example: with search text "123", an entry whose product code is "123" matches unless
            // the restore popup is showing, while code "124" does not.
            val search = getSearchText(searchText)
            (search.isNullOrEmpty() || getSearchText(searchText) == entry.productCode) &&
                    !cartState.showRestorePopup
        } else false

        // True when any wishlist item's product code equals this entry's, and false for an empty
        // wishlist; the result is passed on as isLast.
        val isFavorite = wishlistState.items.any {
            it.wishlistEntry.product?.code == entry.productCode
        }

        // EntrySelectHandlerSecond, EntrySelectionHandler2 and ProductSelectionListener capture
        // the index; the entry-action wrappers capture the entry; onRemove, onQuantityChange,
        // onSwipe and onDismiss pass straight through.
        OnlineCartItem(
            isEditable = isEditable,
            entry = entry,
            cartState = cartState,
            missingOffers = missingOffers,
            itemAnimation = itemAnimation,
            fulfillmentType = fulfillmentType,
            isSearchActive = isSearchActive,
            isSearchMatch = isSearchMatch,
            isReadOnly = isReadOnly,
            onEntryClicked = EntrySelectHandlerSecond(onEntrySelected, index, searchText),
            onQuantityChanged = QuantityChangeHandlerAlt(
                onQuantityChangedAlt,
                entry,
                index,
                searchText
            ),
            onRemove = onRemove,
            onQuantityInput = onQuantityChange,
            onEntryAction = InvokeEntryActionThird(onEntryActionThird, entry),
            onEntryActionSecond = InvokeEntryActionFourth(onEntryActionFourth, entry),
            onSwipe = onSwipe,
            onDismiss = onDismiss,
            onShowOptions = ProductSelectionListener(index, onProductSelected),
            onEntryTap = EntrySelectionHandler2(onEntryIndexSelected, index, searchText),
            onProductCodeChanged = ProgressStateUpdater(entry, searchText),
            isLast = isFavorite
        )
    }
}
