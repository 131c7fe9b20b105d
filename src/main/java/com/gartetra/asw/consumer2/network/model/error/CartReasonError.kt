/*
 * Maps the "notFound" JSON value to NOT_FOUND for Gson, and parcels the constant by its enum name.
 */
package com.gartetra.asw.consumer2.network.model.error

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class CartReasonError(val reason: String) : Parcelable {
    @SerializedName("notFound")
    NOT_FOUND("notFound");

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CartReasonError> {
        override fun createFromParcel(parcel: Parcel): CartReasonError {
            // The name that writeToParcel wrote reads back through valueOf. An unknown name makes
            // valueOf throw, and a null string makes the !! throw.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CartReasonError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartReasonError> = Creator()
    }

}
