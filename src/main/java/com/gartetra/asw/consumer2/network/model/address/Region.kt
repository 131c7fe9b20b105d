/*
 * Describes a region by its country code, its full and short ISO codes and its name, which Gson
 * maps from JSON and which pass between Android components as a Parcelable.
 */
package com.gartetra.asw.consumer2.network.model.address

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Region(
    @SerializedName("countryIso")
    val countryIso: String?,
    @SerializedName("isocode")
    val isocode: String?,
    @SerializedName("isocodeShort")
    val isocodeShort: String?,
    @SerializedName("name")
    val name: String?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the read order in createFromParcel: all four fields are strings,
     * so a mismatch would quietly put values in the wrong fields rather than fail.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryIso)
        dest.writeString(isocode)
        dest.writeString(isocodeShort)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Region> {

        override fun createFromParcel(parcel: Parcel) = Region(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Region>(size)
    }
}
