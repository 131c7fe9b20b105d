/*
 * PromotionRestriction pairs a description with a restriction type read from JSON and parcels both
 * as strings, writing and reading description first and restrictionType second.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PromotionRestriction(
    @SerializedName("description")
    val description: String?,
    @SerializedName("restrictionType")
    val restrictionType: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(restrictionType)
    }

    class Creator : Parcelable.Creator<PromotionRestriction> {

        override fun createFromParcel(parcel: Parcel): PromotionRestriction {
            // Kotlin evaluates arguments left to right, so the first readString fills description
            // in the order writeToParcel wrote it.
            return PromotionRestriction(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PromotionRestriction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionRestriction> = Creator()
    }
}
