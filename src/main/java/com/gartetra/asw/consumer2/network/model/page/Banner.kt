/*
 * Describes one page banner parsed by Gson, with optional mobile media, and makes it Parcelable.
 * The five strings are written and read in one fixed order. They are followed by an int flag and,
 * when that flag is 1, the Media's own parcel data. Reader and writer must change together.
 */
package com.gartetra.asw.consumer2.network.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Banner(@SerializedName("uid") val uid: String?,
                  @SerializedName("name") val name: String?,
                  @SerializedName("description") val description: String?,
                  @SerializedName("urlLink") val urlLink: String?,
                  @SerializedName("headline") val headLine: String?,
                  @SerializedName("mobileMedia") val media: Media?) : Parcelable {

    /**
     * The strings need no flag because Parcel.writeString accepts null and readString returns it;
     * only media, an object, gets a 0/1 presence marker.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(urlLink)
        parcel.writeString(headLine)
        if (media == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            media.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Banner> {

        override fun createFromParcel(parcel: Parcel): Banner {

            // Each readString consumes the next string in write order, so uid, name, description,
            // urlLink and headLine land in the matching parameters. A 0 flag gives null media
            // without reading further.
            return Banner(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                            if (parcel.readInt() == 0) null else Media.CREATOR.createFromParcel(parcel)
                )
        }

        override fun newArray(size: Int): Array<Banner?> {

            return arrayOfNulls(size)
        }
    }
}
