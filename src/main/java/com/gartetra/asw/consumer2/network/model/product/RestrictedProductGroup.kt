/*
 * Describes a restricted product group from JSON, with age limits, an order quantity cap and
 * warning text, and copies it through a Parcel. writeToParcel and the Parcel constructor must
 * agree on the field order: code, maxAge, maxOrderQuantity, then the three strings.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RestrictedProductGroup (
        @SerializedName("code")
        val code: String?,
        @SerializedName("maxAge")
        val maxAge: Int?,
        @SerializedName("maxOrderQuantity")
        val maxOrderQuantity: Int?,
        @SerializedName("minAge")
        val minAge: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("warningMessage")
        val warningMessage: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        // Each nullable Int is written as a flag followed by its value. A maxAge of 18 becomes 1,
        // 18, while null is a single 0 and the reader reads no value after it.
        if (maxAge == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxAge)
        }
        if (maxOrderQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxOrderQuantity)
        }
        // minAge is a String here, unlike maxAge, so it needs no flag and goes straight through
        // writeString.
        parcel.writeString(minAge)
        parcel.writeString(title)
        parcel.writeString(warningMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RestrictedProductGroup> {
        override fun createFromParcel(parcel: Parcel): RestrictedProductGroup {
            return RestrictedProductGroup(parcel)
        }

        override fun newArray(size: Int): Array<RestrictedProductGroup?> {
            return arrayOfNulls(size)
        }
    }
}
