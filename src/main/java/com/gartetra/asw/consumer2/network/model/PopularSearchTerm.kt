/*
 * Pairs a popular search keyword with its URL, read from JSON by Gson and parcelled as two
 * strings, keyword first.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PopularSearchTerm(

    @field:SerializedName("keyword")
	val keyword: String,

    @field:SerializedName("url")
	val url: String
):Parcelable {
    /**
     * Both values are required, so a null string read from the parcel throws at the not-null
     * assertion instead of producing a term.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keyword)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PopularSearchTerm> {
        override fun createFromParcel(parcel: Parcel): PopularSearchTerm {
            return PopularSearchTerm(parcel)
        }

        override fun newArray(size: Int): Array<PopularSearchTerm?> {
            return arrayOfNulls(size)
        }
    }
}
