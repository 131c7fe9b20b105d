/*
 * Describes one selectable variant by its parent description, its own description, its type and a
 * stock flag, and writes these to a Parcel as three strings followed by an int. The Parcel
 * constructor reads them in the same order, and GardetorVariantGroup depends on that order because
 * it nests variants inline.
 */
package com.gartetra.gardetor.network.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GardetorVariant(
    val parentDescription: String,
    val description: String,
    val type: String,
    val isOutOfStock: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(parentDescription)
        dest.writeString(description)
        dest.writeString(type)
        // An isOutOfStock of true is written as 1 and false as 0.
        dest.writeInt(if (isOutOfStock) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GardetorVariant> {
            override fun createFromParcel(parcel: Parcel): GardetorVariant {
                return GardetorVariant(parcel)
            }

            override fun newArray(size: Int): Array<GardetorVariant?> {
                return arrayOfNulls(size)
            }
        }
    }
}
