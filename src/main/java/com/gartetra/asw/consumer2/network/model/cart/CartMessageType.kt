/*
 * Lists cart message severities and parcels each constant as its name string.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import android.os.Parcelable

enum class CartMessageType : Parcelable {
    ERROR,
    INFO,
    WARN;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartMessageType> {
        override fun createFromParcel(parcel: Parcel): CartMessageType {
            // valueOf throws on a null or unknown name, so the parcel must hold a name written by
            // writeToParcel above.
            return CartMessageType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CartMessageType?> {
            return arrayOfNulls(size)
        }
    }

}
