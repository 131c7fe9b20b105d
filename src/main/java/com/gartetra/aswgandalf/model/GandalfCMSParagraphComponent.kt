/*
 * Text component holding content and plainText strings, filled by Gson and passed through an
 * Android Parcel.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfCMSParagraphComponent(
    @SerializedName("content") val content: String?,
    @SerializedName("plainText") val plainText: String?
) : GandalfComponent(), android.os.Parcelable {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // Strings are written content first, then plainText; createFromParcel reads them back by
        // position in that order, so reordering either side swaps the two values.
        parcel.writeString(content)
        parcel.writeString(plainText)
    }

    companion object CREATOR : android.os.Parcelable.Creator<GandalfCMSParagraphComponent> {
        override fun createFromParcel(parcel: android.os.Parcel): GandalfCMSParagraphComponent {
            return GandalfCMSParagraphComponent(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GandalfCMSParagraphComponent?> {
            return arrayOfNulls(size)
        }
    }
}
