/*
 * Parcels each constant as its name string and restores it with valueOf. A null string fails the
 * !! check, and an unknown name makes valueOf throw.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable

enum class PriceType : Parcelable {
    BUY,
    FROM;

    companion object CREATOR : Parcelable.Creator<PriceType> {
        override fun createFromParcel(parcel: Parcel): PriceType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PriceType?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
