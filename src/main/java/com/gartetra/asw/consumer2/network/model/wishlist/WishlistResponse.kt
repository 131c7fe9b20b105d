package com.gartetra.asw.consumer2.network.model.wishlist

/**
 * A single wishlist answer (add/remove entry, add all to cart) has the shape of [Wishlist].
 */
typealias WishlistResponse = Wishlist
