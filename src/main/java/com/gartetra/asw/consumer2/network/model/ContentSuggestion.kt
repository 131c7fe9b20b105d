/*
 * Gson-mapped content suggestion with an image URL, name, short description and link URL,
 * parcelled as four strings. The Parcel constructor and writeToParcel must keep the same field
 * order, because a Parcel stores values by position, not by name.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentSuggestion(
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("shortDescription")
    val shortDescription: String?,
    @SerializedName("url")
    val url: String?
) : Parcelable {
    /**
     * The strings are assigned to imageUrl, name, shortDescription and url in the order they are
     * read, so swapping two reads here would quietly exchange those values.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(name)
        parcel.writeString(shortDescription)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentSuggestion> {
        override fun createFromParcel(parcel: Parcel): ContentSuggestion {
            return ContentSuggestion(parcel)
        }

        /**
         * Used when Android unparcels arrays of this type. Every slot starts as null until it is
         * filled.
         */
        override fun newArray(size: Int): Array<ContentSuggestion?> {
            return arrayOfNulls(size)
        }
    }
}
