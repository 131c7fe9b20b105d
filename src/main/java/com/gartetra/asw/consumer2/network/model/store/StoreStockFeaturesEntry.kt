/*
 * Holds one key/value string pair read from JSON by Gson that can also travel through an Android
 * Parcel. writeToParcel writes key then value, and createFromParcel reads two strings in that same
 * order, so both must change together.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StoreStockFeaturesEntry(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    companion object CREATOR: Parcelable.Creator<StoreStockFeaturesEntry> {
        override fun createFromParcel(parcel: Parcel): StoreStockFeaturesEntry {
            // The argument order must match the write order above.
            return StoreStockFeaturesEntry(parcel.readString(), parcel.readString())
        }

        override fun newArray(sizeArray: Int): Array<StoreStockFeaturesEntry?> {
            return arrayOfNulls(sizeArray)
        }
    }
}
