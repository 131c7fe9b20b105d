/*
 * Wraps an optional list of StoreStockFeaturesEntry items so the list can be passed in a Parcel.
 * writeToParcel and createFromParcel must agree on the layout of flag, count, then elements.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StoreStockFeatures(
    @SerializedName("entry")
    val entry: List<StoreStockFeaturesEntry>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is written as a presence flag, its size and then each element
        if (entry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(entry.size)
            for (featuresEntry in entry) {
                featuresEntry.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreStockFeatures> {
        override fun createFromParcel(parcel: Parcel): StoreStockFeatures {
            val list: ArrayList<StoreStockFeaturesEntry>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                // The list is presized to the stored count, and repeat reads exactly that many
                // elements. A null list (flag 0) and an empty list (flag 1, count 0) therefore
                // stay distinct after the round trip.
                list = ArrayList(size)
                repeat(size) {
                    list.add(StoreStockFeaturesEntry.CREATOR.createFromParcel(parcel))
                }
            }
            return StoreStockFeatures(list)
        }

        override fun newArray(size: Int): Array<StoreStockFeatures?> {
            return arrayOfNulls(size)
        }
    }
}
