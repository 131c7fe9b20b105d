/*
 * Image component read by Gson from the media key and carried through an Android Parcel;
 * writeToParcel and CREATOR must keep the same byte layout.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfCMSImageComponent(
    @SerializedName("media") val media: GandalfImage?
) : GandalfComponent(), android.os.Parcelable {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // An int flag goes first so the reader knows whether image data follows: 0 means null, 1
        // means present.
        if (media == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            media.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : android.os.Parcelable.Creator<GandalfCMSImageComponent> {
        override fun createFromParcel(parcel: android.os.Parcel): GandalfCMSImageComponent {
            // Any nonzero flag counts as present, and only then is an image read.
            val hasMedia = parcel.readInt() != 0
            val media = if (hasMedia) kotlinx.parcelize.parcelableCreator<GandalfImage>().createFromParcel(parcel) else null
            return GandalfCMSImageComponent(media)
        }

        override fun newArray(size: Int): Array<GandalfCMSImageComponent?> {
            return arrayOfNulls(size)
        }
    }
}
