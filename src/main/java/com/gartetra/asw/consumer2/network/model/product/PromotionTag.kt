/*
 * Holds one promotion label from JSON and passes it through a Parcel as a single nullable string,
 * which the Parcel constructor reads back from the same position.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PromotionTag(
        @SerializedName("label")
        val label: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform finds it when rebuilding tags from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PromotionTag> {
        override fun createFromParcel(parcel: Parcel): PromotionTag {
            return PromotionTag(parcel)
        }

        override fun newArray(size: Int): Array<PromotionTag?> {
            return arrayOfNulls(size)
        }
    }
}
