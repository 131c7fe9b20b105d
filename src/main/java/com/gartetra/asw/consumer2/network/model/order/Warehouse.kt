/*
 * Describes a warehouse by optional code and name, read from JSON by Gson and passed through an
 * Android Parcel as two strings.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Warehouse(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("name")
    val name: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Warehouse> {

        /**
         * The two readString calls run left to right, giving code then name, which matches the
         * write order; either may come back null.
         */
        override fun createFromParcel(parcel: Parcel) = Warehouse(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Warehouse?> = arrayOfNulls(size)
    }
}
