/*
 * Maps the "CartError" JSON value to CART_ERROR for Gson, and parcels the constant by its enum
 * name rather than its type string.
 */
package com.gartetra.asw.consumer2.network.model.error

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class CartTypeError(val type: String) : Parcelable {
    @SerializedName("CartError")
    CART_ERROR("CartError");

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CartTypeError> {
        override fun createFromParcel(parcel: Parcel): CartTypeError {
            // Parcelling stores the name, not the type, so the read uses valueOf. A name that
            // matches no constant throws IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CartTypeError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartTypeError> = Creator()
    }
}
