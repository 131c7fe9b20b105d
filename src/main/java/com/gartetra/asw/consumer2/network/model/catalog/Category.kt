/*
 * Filled by Gson from JSON, and passed between Android components as a Parcelable of three
 * strings.
 */
package com.gartetra.asw.consumer2.network.model.catalog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson model of a catalog category (also brands "brand_<code>" and promotions "promo_<code>").
 * Parcel layout: code, name, url, each written with writeString.
 */
data class Category(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel. writeString also accepts
     * null, which readString returns as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR, so Kotlin emits the static CREATOR field that Parcel looks up.
     */
    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category =
            Category(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
    }
}
