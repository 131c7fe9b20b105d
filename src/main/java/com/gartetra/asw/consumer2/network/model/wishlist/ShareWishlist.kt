/*
 * Holds the email and token expiry string that Gson reads from a shared wishlist response, and
 * lets the object travel between Android components as a Parcelable.
 */
package com.gartetra.asw.consumer2.network.model.wishlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShareWishlist(

    @SerializedName("email")
    val email: String?,

    @SerializedName("tokenExpireDate")
    val tokenExpireDate: String?

) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes the two strings in the order the parcel constructor reads them, so reordering either
     * side swaps the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(tokenExpireDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareWishlist> {
        override fun createFromParcel(parcel: Parcel): ShareWishlist {
            return ShareWishlist(parcel)
        }

        override fun newArray(size: Int): Array<ShareWishlist?> {
            return arrayOfNulls(size)
        }
    }
}
