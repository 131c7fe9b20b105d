/*
 * Holds a search definition of order, query and category code, each nullable and filled from JSON.
 * It parcels them as three strings that createFromParcel reads back in the same order.
 */
package com.gartetra.asw.consumer2.network.model.navigation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NavigationSearch(
        @SerializedName("order") val order: String?,
        @SerializedName("query") val query: String?,
        @SerializedName("categoryCode") val categoryCode: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the three reads in Creator. A null string written here reads
        // back as null.
        parcel.writeString(order)
        parcel.writeString(query)
        parcel.writeString(categoryCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavigationSearch> {
        override fun createFromParcel(parcel: Parcel): NavigationSearch {
            return NavigationSearch(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<NavigationSearch?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationSearch> = Creator()
    }
}
