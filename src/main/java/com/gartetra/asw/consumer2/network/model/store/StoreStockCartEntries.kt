/*
 * Pairs a StoreStock with the cart entries that have stock there, and moves the pair through a
 * Parcel. writeToParcel writes the list as a flag, a count and each StoreStockCartEntry in turn,
 * then writes the store behind its own flag. createFromParcel reads them back in that exact
 * sequence.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StoreStockCartEntries(
    @SerializedName("entriesWithStock")
    val entriesWithStock: List<StoreStockCartEntry>?,
    @SerializedName("store")
    val store: StoreStock?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are written as a presence flag followed by the value
        if (entriesWithStock == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how many nested entries to decode. For two entries the
            // parcel holds 1, 2, then both entries. An empty list gives 1, 0 and reads back as an
            // empty list rather than null.
            parcel.writeInt(entriesWithStock.size)
            for (entry in entriesWithStock) {
                entry.writeToParcel(parcel, flags)
            }
        }
        if (store == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            store.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreStockCartEntries> {
        override fun createFromParcel(parcel: Parcel): StoreStockCartEntries {
            val list: ArrayList<StoreStockCartEntry>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                repeat(size) {
                    list.add(StoreStockCartEntry.CREATOR.createFromParcel(parcel))
                }
            }
            // parcelableCreator from kotlinx.parcelize supplies StoreStock's Creator. Any nonzero
            // flag counts as present.
            val store = if (parcel.readInt() != 0) parcelableCreator<StoreStock>().createFromParcel(parcel) else null
            return StoreStockCartEntries(list, store)
        }

        override fun newArray(size: Int): Array<StoreStockCartEntries?> {
            return arrayOfNulls(size)
        }
    }
}
