/*
 * Holds the key/value entries from the "entry" field and lets callers look up a value by key. The
 * list is parcelled the same way as the category hierarchy: a flag, the size, then each entry in
 * order.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductInformation(
    @SerializedName("entry")
    val entry: List<ProductInformationEntry>?
) : Parcelable {
    // The list is preceded by a presence flag and its size
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<ProductInformationEntry>(size)
            for (i in 0 until size) {
                list.add(ProductInformationEntry.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    /**
     * Returns the value of the first entry whose key equals the argument. It gives null when the
     * list is null, when no entry matches, or when the match has a null value. With entries (a, 1)
     * and (a, 2), get("a") gives 1.
     */
    fun get(key: String): String? {
        return entry?.find { it?.key == key }?.value
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (entry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the items so the Parcel constructor knows how many entries to
            // read.
            parcel.writeInt(entry.size)
            for (item in entry) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductInformation> {
        override fun createFromParcel(parcel: Parcel): ProductInformation {
            return ProductInformation(parcel)
        }

        override fun newArray(size: Int): Array<ProductInformation?> {
            return arrayOfNulls(size)
        }
    }
}
