/*
 * Groups variants under one variant code and parcels them as the code, then a count, then each
 * variant written inline. Reading reverses this: after the code, the count says how many
 * GardetorVariant records follow, and GardetorVariant.CREATOR reads each one from the current
 * position in the same parcel.
 */
package com.gartetra.gardetor.network.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GardetorVariantGroup(
    val variantCode: String,
    val variants: List<GardetorVariant>
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        mutableListOf<GardetorVariant>().apply {
            // A count of 3 reads three consecutive variant records, and a count of 0 gives an
            // empty list.
            repeat(parcel.readInt()) {
                add(GardetorVariant.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(variantCode)
        dest.writeInt(variants.size)
        variants.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GardetorVariantGroup> {
            override fun createFromParcel(parcel: Parcel): GardetorVariantGroup {
                return GardetorVariantGroup(parcel)
            }

            override fun newArray(size: Int): Array<GardetorVariantGroup?> {
                return arrayOfNulls(size)
            }
        }
    }
}
