/*
 * Names the two swatch kinds and parcels each constant as its name string, which is rebuilt with
 * valueOf on read.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

enum class VariantSwatchType : Parcelable {
    HEX_CODE, MEDIA_URL;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VariantSwatchType> = object : Parcelable.Creator<VariantSwatchType> {
            override fun newArray(size: Int): Array<VariantSwatchType?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): VariantSwatchType {
                // !! throws on a null read, and valueOf throws for any name that matches neither
                // constant, so renaming a constant breaks parcels written with the old name.
                return valueOf(parcel.readString()!!)
            }

        }
    }
}
