/*
 * Holds one label and name pair from JSON and parcels it as two strings, label first and then
 * name. createFromParcel reads them in that order, so changing the order on one side alone swaps
 * the values.
 */
package com.gartetra.asw.consumer2.network.model.consent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FieldValue(
    @SerializedName("label") val label: String?,
    @SerializedName("name") val name: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FieldValue> {
        override fun createFromParcel(parcel: Parcel): FieldValue {
            // Either string may be null, because Parcel's writeString and readString carry nulls
            // through.
            return FieldValue(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FieldValue?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(name)
    }

}
