/*
 * Pairs a wishlist with its pagination data and parcels the two back to back with no presence
 * flags, since both properties are non-null.
 */
package com.gartetra.asw.consumer2.network.model.wishlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Pagination

data class WishlistPaginatedResponse (

    @SerializedName("wishlist")
    val wishlist: Wishlist,

    @SerializedName("pagination")
    val pagination: Pagination

) : Parcelable  {

    /**
     * Reading depends on the wishlist consuming exactly the data its writeToParcel produced,
     * because pagination data starts right after it.
     */
    constructor(parcel: Parcel) : this(
        Wishlist.CREATOR.createFromParcel(parcel),
        Pagination.CREATOR.createFromParcel(parcel),
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the constructor: wishlist first, then pagination.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        wishlist.writeToParcel(dest, flags)
        pagination.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<WishlistPaginatedResponse> {
        override fun createFromParcel(parcel: Parcel): WishlistPaginatedResponse {
            return WishlistPaginatedResponse(parcel)
        }

        override fun newArray(size: Int): Array<WishlistPaginatedResponse?> {
            return arrayOfNulls(size)
        }
    }
}
