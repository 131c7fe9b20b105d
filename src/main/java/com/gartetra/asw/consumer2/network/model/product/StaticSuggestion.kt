/*
 * Holds a suggestion's optional url and value from JSON and parcels both as plain strings.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StaticSuggestion(@SerializedName("url") val url: String?,
                            @SerializedName("value") val value: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flags are needed, because writeString accepts null and readString returns
        // it.
        parcel.writeString(url)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StaticSuggestion> {
        override fun createFromParcel(parcel: Parcel): StaticSuggestion {
            // Reads url, then value, which is the order they were written.
            return StaticSuggestion(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StaticSuggestion?> {
            return arrayOfNulls(size)
        }
    }
}
