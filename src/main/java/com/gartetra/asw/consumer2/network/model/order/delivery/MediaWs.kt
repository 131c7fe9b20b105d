/*
 * Holds media metadata from the JSON response and passes it between Android components as a
 * Parcelable. All nine fields are nullable strings written one after another. createFromParcel
 * reads nine strings back in the same order, so position alone decides which value lands in which
 * property.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MediaWs(
        @SerializedName("altText") val altText: String?,
        @SerializedName("catalogId") val catalogId: String?,
        @SerializedName("catalogVersion") val catalogVersion: String?,
        @SerializedName("code") val code: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("downloadUrl") val downloadUrl: String?,
        @SerializedName("mime") val mime: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("uuid") val uuid: String?
) : Parcelable {
    /**
     * No presence markers are needed because writeString records null itself. Swapping two lines
     * here without swapping the matching reads would silently exchange values such as url and
     * downloadUrl.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(altText)
        parcel.writeString(catalogId)
        parcel.writeString(catalogVersion)
        parcel.writeString(code)
        parcel.writeString(description)
        parcel.writeString(downloadUrl)
        parcel.writeString(mime)
        parcel.writeString(url)
        parcel.writeString(uuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaWs> {
        override fun createFromParcel(parcel: Parcel): MediaWs {
            return MediaWs(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        /**
         * Supplies a null-filled array of the requested size, which the framework fills when
         * reading arrays of this type.
         */
        override fun newArray(size: Int): Array<MediaWs?> {
            return arrayOfNulls(size)
        }
    }
}
