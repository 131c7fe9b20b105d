/*
 * Wraps one string value of a feature and parcels it as a single string, which Feature writes
 * inline once for each element of its list.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeatureValue(
    @SerializedName("value")
    val value: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FeatureValue> {
            override fun createFromParcel(parcel: Parcel): FeatureValue {
                // Reads exactly one string to match the single write, so the next element of
                // Feature's list starts right after it.
                return FeatureValue(parcel.readString())
            }

            override fun newArray(size: Int): Array<FeatureValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
