package app.ui.wishlist

import app.product.item.ProductSponsoredItem
import com.gartetra.asw.consumer2.network.model.wishlist.WishListEntry

/**
 * Wishlist screen state. isLoaded turns true once the first wishlist answer arrived.
 */
data class WishListUiState(
    val items: List<WishListItem> = emptyList(),
    val isLoaded: Boolean = false,
    val isLoading: Boolean = false,
    val isSelectAllVisible: Boolean = false,
    val errorMessage: String? = null,
)

/** One wishlist row: the backend entry and its list item (product with its position). */
data class WishListItem(
    val wishlistEntry: WishListEntry,
    val item: ProductSponsoredItem,
)
