/*
 * Couples one OrderEntry with its Stock and makes the pair Parcelable. Each part is written behind
 * a presence flag, and its body is delegated to that type's own writeToParcel.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.product.Stock

data class StoreStockCartEntry(
    @SerializedName("entry")
    val entry: OrderEntry?,
    @SerializedName("stock")
    val stock: Stock?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are written as a presence flag followed by the value
        if (entry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The entry's data must be fully written before the stock flag, because the reader
            // hands the same parcel to OrderEntry.CREATOR and only then reads the next flag.
            entry.writeToParcel(parcel, flags)
        }
        if (stock == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            stock.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreStockCartEntry> {
        override fun createFromParcel(parcel: Parcel): StoreStockCartEntry {
            return StoreStockCartEntry(
                if (parcel.readInt() == 0) null else OrderEntry.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) Stock.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<StoreStockCartEntry?> {
            return arrayOfNulls(size)
        }
    }
}
