/*
 * Holds one key/value pair of product information. Both strings are written and read in the same
 * order, key then value. writeString and readString carry null themselves, so no presence flag is
 * needed.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductInformationEntry(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("value")
    val value: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Any change to this write order needs the same change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductInformationEntry> {
        override fun createFromParcel(parcel: Parcel): ProductInformationEntry {
            return ProductInformationEntry(parcel)
        }

        override fun newArray(size: Int): Array<ProductInformationEntry?> {
            return arrayOfNulls(size)
        }
    }
}
