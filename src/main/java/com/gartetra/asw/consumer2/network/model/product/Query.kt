/*
 * Holds a query value and link that can wrap another Query, and is parcelled recursively. Each
 * level writes a presence flag, then its nested query, then value and url.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Query(
        @SerializedName("query")
        val query: Query?,
        @SerializedName("value")
        val value: String?,
        @SerializedName("url")
        val url: String?
) : Parcelable {
    /**
     * With one nested level the parcel holds 1, then the inner 0, value and url, then the outer
     * value and url. Reading stops recursing at the first 0 flag.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else Query.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (query == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            query.writeToParcel(parcel, flags)
        }
        parcel.writeString(value)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Query> {
        override fun createFromParcel(parcel: Parcel): Query {
            return Query(parcel)
        }

        override fun newArray(size: Int): Array<Query?> {
            return arrayOfNulls(size)
        }
    }
}
