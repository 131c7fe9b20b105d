/*
 * Lists the image kinds that Gson maps from the strings in SerializedName, and parcels a constant
 * by its name.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class ImageType : Parcelable {

    @SerializedName("PRIMARY")
    PRIMARY,

    @SerializedName("GALLERY")
    GALLERY;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImageType> {
        /**
         * Throws if the parcel holds a null string or a name that matches no constant.
         */
        override fun createFromParcel(parcel: Parcel): ImageType =
            valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ImageType?> = arrayOfNulls(size)
    }
}
