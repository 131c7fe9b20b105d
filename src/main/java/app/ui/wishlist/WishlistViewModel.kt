/*
 * Turns the repository's wishlist stream into screen state and forwards user actions to the
 * wishlist, cart and shopping-list stores. Repository calls run in viewModelScope, so they end
 * with the view model. Actions read wishlistFlow's current value, so they work on the last loaded
 * wishlist. A separate toast flag is raised when a note is saved and cleared by dismissToast.
 */
package app.ui.wishlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cart.utils.CartPrefs
import app.delivery.CartUpdate
import app.navigation.Destination
import app.product.item.ProductSponsoredItem
import app.repository.CartRepository
import app.repository.MarketplaceRepository
import app.repository.NotifyProductsRepository
import app.repository.WishlistRepository
import com.gartetra.asw.consumer2.network.model.product.Product
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Wishlist screen: the entries of the user's wishlist, removing them, moving them to the cart and
 * to the shopping list.
 */
class WishlistViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val wishlistRepository: WishlistRepository,
    private val cartRepository: CartRepository,
    private val cartPrefs: CartPrefs,
    private val notifyProductsRepository: NotifyProductsRepository,
    private val marketplaceRepository: MarketplaceRepository,
) : ViewModel() {

    /**
     * Starts hidden. It is only written by addNote and dismissToast.
     */
    private val toastState = MutableStateFlow(false)

    /** True while the "note saved" confirmation is shown. */
    val toastVisible: StateFlow<Boolean> = toastState.asStateFlow()

    /**
     * Entries without a product are dropped before numbering, so positions and the select-all
     * check count only rows that are shown.
     */
    val uiState: Flow<WishListUiState> = wishlistRepository.wishlistFlow.map { state ->
        val entries = state.wishlist?.entries.orEmpty().filter { it.product != null }
        // Loaded means a wishlist or an error arrived, so a failed first load no longer looks
        // unloaded. Select all needs at least two shown entries.
        WishListUiState(
            items = entries.mapIndexed { index, entry ->
                WishListItem(entry, ProductSponsoredItem(entry.product!!, index, Destination.WishlistDestination))
            },
            isLoaded = state.wishlist != null || state.errorMessage != null,
            isLoading = state.isInProgress,
            isSelectAllVisible = entries.size > 1,
            errorMessage = state.errorMessage,
        )
    }

    fun refresh() = wishlistRepository.startRefreshing()

    fun removeWishlistEntry(product: Product, index: Int) {
        viewModelScope.launch {
            wishlistRepository.removeWishlistEntry(product, index, Destination.WishlistDestination)
        }
    }

    fun updateCartQuantity(cartUpdate: CartUpdate) {
        viewModelScope.launch {
            // Only the product and the new quantity of the update are passed on.
            cartRepository.updateQuantity(cartUpdate.product, cartUpdate.quantityUpdate.quantity)
        }
    }

    /** Puts every wishlist product in the cart once, then reloads the cart. */
    fun addWishlistToCart() {
        viewModelScope.launch {
            // Codes come from the last loaded wishlist, and products without a code are skipped.
            // Each product is added with quantity 1 in turn, and the cart is refreshed once after
            // all the adds.
            wishlistRepository.wishlistFlow.value.wishlist?.entries.orEmpty()
                .mapNotNull { it.product?.code }
                .forEach { cartRepository.addToCart(it, 1) }
            cartRepository.refreshCart()
        }
    }

    fun clearWishlist() {
        viewModelScope.launch {
            wishlistRepository.removeAll()
        }
    }

    /** Adds the product to the shopping list. */
    fun addNote(product: Product) {
        // The product is stored at once on the calling thread, then the toast flag is raised; no
        // coroutine is started.
        cartPrefs.addProduct(product)
        toastState.value = true
    }

    fun dismissToast() {
        toastState.value = false
    }

    /** Puts a cart entry's product on the wish list (nothing when it is already there). */
    fun addEntry(entry: app.order.ui.OnlineOrderEntryUiModel) {
        val product = entry.orderEntry?.product ?: return
        val entries = wishlistRepository.wishlistFlow.value.wishlist?.entries.orEmpty()
        // The duplicate check uses product codes of the last loaded wishlist, so toggleWishlist is
        // only called for a product not listed yet.
        if (entries.any { it.product?.code == product.code }) return
        viewModelScope.launch {
            wishlistRepository.toggleWishlist(product, null, Destination.CartDestination, false, zj.ProductGridSpan.SINGLE)
        }
    }
}
