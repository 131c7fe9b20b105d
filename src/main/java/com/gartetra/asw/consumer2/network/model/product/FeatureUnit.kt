/*
 * Holds a unit's name, symbol and type from JSON and parcels them as three strings. writeToParcel
 * and CREATOR must keep the same order, and Feature writes this object inline, so these three
 * strings sit directly in Feature's parcel stream.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeatureUnit(
    @SerializedName("name")
    val name: String?,
    @SerializedName("symbol")
    val symbol: String?,
    @SerializedName("unitType")
    val unitType: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(symbol)
        parcel.writeString(unitType)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FeatureUnit> {
            override fun createFromParcel(parcel: Parcel): FeatureUnit {
                // Kotlin evaluates the arguments left to right, so the three reads map to name,
                // symbol and unitType in the order they were written.
                return FeatureUnit(
                    parcel.readString(), parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<FeatureUnit?> {
                return arrayOfNulls(size)
            }
        }
    }
}
