/*
 * Describes a video media entry for Gson parsing and Parcel transport. The entry has a code,
 * source, source id, asset type, MIME type, URL and an optional ImageResource thumbnail. The six
 * strings are written and read in declaration order with writeString and readString, which carry
 * null values themselves. Only the thumbnail needs a 0 or 1 presence flag, and it comes last in
 * the parcel.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource

data class VideoMedia(
    @SerializedName("code") val code: String?,
    @SerializedName("source") val source: String?,
    @SerializedName("sourceID") val sourceID: String?,

    @SerializedName("assetType") val assetType: String? = null,
    @SerializedName("mimeType") val mimeType: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("thumbnail") val thumbnail: ImageResource? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(source)
        parcel.writeString(sourceID)

        parcel.writeString(assetType)
        parcel.writeString(mimeType)
        parcel.writeString(url)

        // A null thumbnail is written as just 0. Otherwise 1 is written, followed by the
        // thumbnail's own parcel form.
        if (thumbnail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            thumbnail.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoMedia> = object : Parcelable.Creator<VideoMedia> {
            override fun newArray(size: Int): Array<VideoMedia?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): VideoMedia {
                val code: String? = parcel.readString()
                val source: String? = parcel.readString()
                // srcID becomes the sourceID argument. These six reads must keep the write order
                // in writeToParcel.
                val srcID: String? = parcel.readString()

                val assetType: String? = parcel.readString()
                val mimeType: String? = parcel.readString()
                val url: String? = parcel.readString()

                // The thumbnail flag is read inside the argument list. Kotlin evaluates arguments
                // left to right, and the strings are already in locals, so the flag is read after
                // url, matching the write order.
                return VideoMedia(
                    code,
                    source,
                    srcID,

                    assetType,
                    mimeType,
                    url,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The thumbnail's fields are read by ImageResource.CREATOR, which must
                        // mirror ImageResource.writeToParcel.
                        ImageResource.CREATOR.createFromParcel(parcel)
                    }
                )
            }
        }
    }
}
