/*
 * Maps a navigation Destination to the page-type label and the identifier used for page tracking.
 * pageTypeName gives a readable category, and pageTypeId gives a per-destination key, which for
 * most destinations is the destination's own name.
 */
package app.analytics

import app.navigation.Destination
import kotlin.NoWhenBranchMatchedException

object PageTypeMapper {

    /**
     * Several destinations share a label. UpsellDestination and CartDestination both give "Cart
     * page", and StaticDestination and PurchasedProductsDestination both give "Static content
     * page". A destination that is not listed throws NoWhenBranchMatchedException instead of
     * returning a default.
     */
    fun Destination.pageTypeName(): String {
        return when {
            this is Destination.HomeDestination -> "Homepage"
            this is Destination.FolderDestination -> "Promotions page"
            this is Destination.BrandDestination -> "Brand page"
            this is Destination.CategoryDestination -> "Category lister page"
            this is Destination.SearchDestination -> "Search results page"
            this is Destination.WishlistDestination -> "Wishlist"
            this is Destination.ProductDetailDestination -> "Product detail page"
            this is Destination.CheckoutDestination -> "Checkout page"
            this is Destination.UpsellDestination || this == Destination.CartDestination -> "Cart page"
            this == Destination.StaticDestination || this is Destination.PurchasedProductsDestination -> "Static content page"
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Example: CartDestination gives "cart" and WishlistDestination gives the fixed "Wishlist".
     * CheckoutDestination and StaticDestination give an empty string, and unlisted destinations
     * throw.
     */
    fun Destination.pageTypeId(): String {
        return when {
            this is Destination.BrandDestination -> name
            this is Destination.CategoryDestination -> name
            this is Destination.HomeDestination -> name
            this is Destination.FolderDestination -> name
            this is Destination.WishlistDestination -> "Wishlist"
            this is Destination.PurchasedProductsDestination -> name
            this is Destination.ProductDetailDestination -> name
            this is Destination.SearchDestination -> name
            this is Destination.UpsellDestination -> name
            this == Destination.CartDestination -> "cart"
            this == Destination.CheckoutDestination || this == Destination.StaticDestination -> ""
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
