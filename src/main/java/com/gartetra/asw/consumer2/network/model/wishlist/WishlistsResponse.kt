package com.gartetra.asw.consumer2.network.model.wishlist

import com.google.gson.annotations.SerializedName

/**
 * All wishlists of the user.
 */
data class WishlistsResponse(
    @SerializedName("wishlists")
    val wishlists: List<Wishlist>? = null,
)
