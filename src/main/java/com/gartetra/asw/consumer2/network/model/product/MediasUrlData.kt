/*
 * Carries a code plus gallery and preview media URLs as nullable strings, and passes them through
 * a Parcel. The three fields are written and read in the same order. Because readString returns
 * null for a string written as null, no presence flags are needed here.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MediasUrlData(
    @SerializedName("code") val code: String?,
    @SerializedName("galleryMediaUrl") val galleryMediaUrl: String?,
    @SerializedName("previewMediaUrl") val previewMediaUrl: String?
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(galleryMediaUrl)
        parcel.writeString(previewMediaUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediasUrlData> {
        override fun createFromParcel(parcel: Parcel): MediasUrlData {
            return MediasUrlData(parcel)
        }

        override fun newArray(size: Int): Array<MediasUrlData?> {
            return arrayOfNulls(size)
        }
    }
}
