package app.ui.wishlist

/** The name the checkout screens use for [WishlistViewModel]. */
typealias WishListViewModel = WishlistViewModel
