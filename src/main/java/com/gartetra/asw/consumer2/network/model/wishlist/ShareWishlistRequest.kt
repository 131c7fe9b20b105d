/*
 * Wraps one non-null email that Gson serializes under the key email.
 */
package com.gartetra.asw.consumer2.network.model.wishlist

import com.google.gson.annotations.SerializedName

data class ShareWishlistRequest (

    @SerializedName("email")
    val email: String

)
