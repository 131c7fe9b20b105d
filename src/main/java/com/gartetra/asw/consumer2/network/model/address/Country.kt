/*
 * Carries a country's ISO code and name, which Gson reads from JSON and which pass between Android
 * components as a Parcelable.
 */
package com.gartetra.asw.consumer2.network.model.address

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("isocode")
    val isoCode: String? = null,
    @SerializedName("name")
    val name: String? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(isoCode)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Country> {

        /**
         * Reads the two strings in the order writeToParcel wrote them, isoCode then name, so
         * swapping either side swaps the fields.
         */
        override fun createFromParcel(parcel: Parcel) = Country(parcel.readString(), parcel.readString())
        override fun newArray(size: Int) = arrayOfNulls<Country>(size)
    }
}
