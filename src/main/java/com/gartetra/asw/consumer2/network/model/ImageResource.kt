/*
 * Holds one image entry decoded by Gson from the JSON keys named in the SerializedName
 * annotations, and lets it travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order: alt text, format, gallery index, image
 * type, URL. Each nullable non-string field is preceded by an int flag, 0 for absent and 1 for
 * present, so the reader knows whether a value follows.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ImageResource(

    @field:SerializedName("altText")
    val altText: String? = null,

    @field:SerializedName("format")
    val format: ImageFormat? = null,

    @field:SerializedName("galleryIndex")
    val galleryIndex: Int? = null,

    @field:SerializedName("imageType")
    val imageType: ImageType? = null,

    @field:SerializedName("url")
    val url: String? = null

):Parcelable {
    /**
     * Arguments are evaluated left to right, so each readInt in a condition consumes the presence
     * flag before the value read that follows it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<ImageFormat>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ImageType.CREATOR.createFromParcel(parcel),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(altText)
        if (format == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            format.writeToParcel(parcel, flags)
        }
        if (galleryIndex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(galleryIndex)
        }
        if (imageType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            imageType.writeToParcel(parcel, flags)
        }
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageResource> {
        override fun createFromParcel(parcel: Parcel): ImageResource {
            return ImageResource(parcel)
        }

        override fun newArray(size: Int): Array<ImageResource?> {
            return arrayOfNulls(size)
        }
    }
}
