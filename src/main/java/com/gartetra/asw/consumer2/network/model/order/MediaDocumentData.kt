/*
 * Holds a download link and label for a media document and copies both through a Parcel as plain
 * strings. No presence flags are needed, because Parcel writes and reads null strings directly.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Model for a media document's data from the API
 * @param downloadLink String
 * @param label String
 */
data class MediaDocumentData(
    @SerializedName("downloadLink")
    val downloadLink: String?,

    @SerializedName("label")
    val label: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    /**
     * The order must match the constructor, downloadLink first and then label, or the two values
     * swap on reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(downloadLink)
        parcel.writeString(label)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaDocumentData> {
            override fun createFromParcel(parcel: Parcel): MediaDocumentData {
                return MediaDocumentData(parcel)
            }

            override fun newArray(size: Int): Array<MediaDocumentData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
