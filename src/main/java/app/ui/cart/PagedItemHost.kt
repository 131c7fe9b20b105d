/*
 * Renders one online cart entry of a paged lazy list at a given index. It computes a search-match
 * flag from the shared searchText state and the restore popup, then passes the flag, the cart
 * state and the callbacks to OnlineCartItem. Callbacks that need the entry or index are wrapped in
 * handler objects rebuilt on each render, while onShowOptions, onRemove, onQuantityChange, onSwipe
 * and onDismiss go through as given. Unlike the filtered variant, there is no wishlist lookup.
 */
package app.ui.cart

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel
import checkout.MissingOffersUiState

class PagedItemHost(
    private val items: List<Any>,
    private val isSearchActive: Boolean,
    private val cartState: CartUiState,
    private val isEditable: Boolean,
    private val missingOffers: MissingOffersUiState,
    private val itemAnimation: ItemAnimation,
    private val fulfillmentType: FulfillmentType,
    private val isReadOnly: Boolean,
    private val onEntryClicked: (OnlineOrderEntryUiModel, Int) -> Unit,
    private val onRemove: (OnlineOrderEntryUiModel) -> Unit,
    private val onQuantityChange: (OnlineOrderEntryUiModel, Int) -> Unit,
    private val onSwipe: (OnlineOrderEntryUiModel) -> Unit,
    private val onDismiss: () -> Unit,
    private val onShowOptions: (OnlineOrderEntryUiModel) -> Unit,
    private val onEntryTap: (OnlineOrderEntryUiModel, Int) -> Unit,
    private val searchText: MutableState<String?>,
    private val onQuantityHandler: (OnlineOrderEntryUiModel, Int, Int) -> Unit,
    private val onEntryAction: (OnlineOrderEntryUiModel) -> Unit,
    private val onEntryActionSecond: (OnlineOrderEntryUiModel) -> Unit
) {
    @Composable
    fun renderPagedItem(scope: LazyItemScope, index: Int) {
        // A non-OnlineOrderEntryUiModel item throws ClassCastException, and an index outside items
        // throws IndexOutOfBoundsException.
        val entry = items[index] as OnlineOrderEntryUiModel
        // The match flag is only computed when search is active; an inactive search always passes
        // false.
        val isSearchMatch = if (isSearchActive) {
            // Example: empty or null search text matches every entry; text "55" matches only
            // product code "55", and nothing matches while the restore popup is shown.
            val search = getSearchText(searchText)
            (search.isNullOrEmpty() || getSearchText(searchText) == entry.productCode) &&
                    !cartState.showRestorePopup
        } else false

        // EntrySelectHandlerAlt, QuantityChangeHandler and EntryClickHandlerThird hold the index
        // and searchText, while the InvokeEntryAction wrappers and ProductCodeUpdaterAlt hold this
        // entry.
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
            onEntryClicked = EntrySelectHandlerAlt(onEntryClicked, index, searchText),
            onQuantityChanged = QuantityChangeHandler(onQuantityHandler, entry, index, searchText),
            onRemove = onRemove,
            onQuantityInput = onQuantityChange,
            onEntryAction = InvokeEntryActionAlt(onEntryAction, entry),
            onEntryActionSecond = InvokeEntryActionSecond(onEntryActionSecond, entry),
            onSwipe = onSwipe,
            onDismiss = onDismiss,
            onShowOptions = onShowOptions,
            onEntryTap = EntryClickHandlerThird(onEntryTap, index, searchText),
            onProductCodeChanged = ProductCodeUpdaterAlt(entry, searchText)
        )
    }
}
