/*
 * Pairs a download link with a label, both mapped from JSON by Gson and parcelled as two strings.
 * Null values survive the round trip because writeString and readString carry null.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Document(

    @field:SerializedName("downloadLink")
    val downloadLink: String? = null,

    @field:SerializedName("label")
    val label: String? = null

) : Parcelable {
    /**
     * Reads downloadLink and then label, the same order in which writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(downloadLink)
        parcel.writeString(label)
    }

    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document {
            return Document(parcel)
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }
}
