/*
 * Wraps the single cart id string that Gson reads from the egiftCardCartId key, and carries it
 * through a Parcel as one string, written by writeToParcel and read back by the private
 * constructor that CREATOR calls.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AddEGiftCardResponse(
    @SerializedName("egiftCardCartId") val egiftCardCartId: String? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(egiftCardCartId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddEGiftCardResponse> {
        override fun createFromParcel(parcel: Parcel): AddEGiftCardResponse {
            return AddEGiftCardResponse(parcel)
        }

        override fun newArray(size: Int): Array<AddEGiftCardResponse?> {
            return arrayOfNulls(size)
        }
    }
}
