/*
 * Wraps an optional list of order entries, read from JSON under orderEntries, and carries it
 * through a Parcel. The list goes in as a 0/1 presence flag, an entry count and then each
 * OrderEntry's own data, which the constructor reads back in that order.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderEntries(
    @SerializedName("orderEntries")
    val orderEntries: List<OrderEntry>? = null
): Parcelable {
    /**
     * The count is read before any entry, so List builds exactly that many entries, and an empty
     * list comes back empty rather than null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else List(parcel.readInt()) {
            OrderEntry.CREATOR.createFromParcel(parcel)
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (orderEntries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(orderEntries.size)
            orderEntries.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderEntries> {
        override fun createFromParcel(parcel: Parcel): OrderEntries {
            return OrderEntries(parcel)
        }

        override fun newArray(size: Int): Array<OrderEntries?> {
            return arrayOfNulls(size)
        }
    }
}
