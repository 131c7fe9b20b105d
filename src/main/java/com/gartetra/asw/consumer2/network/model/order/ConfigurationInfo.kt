/*
 * Describes one configuration entry that Gson reads from JSON and moves it through a Parcel. The
 * entry has a label, a single value, a list of values, a type, a status and an optional position.
 * writeToParcel and the private constructor walk the six fields in one fixed order, and
 * ConfigurationInfos reuses this pair to write and read each element of its list.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConfigurationInfo(
    @SerializedName("configurationLabel") val configurationLabel: String? = null,
    @SerializedName("configurationValue") val configurationValue: String? = null,
    @SerializedName("configurationValues") val configurationValues: List<String>? = null,
    @SerializedName("configuratorType") val configuratorType: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("position") val position: Int? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        // nullable int is stored as a presence flag followed by the value
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(configurationLabel)
        parcel.writeString(configurationValue)
        parcel.writeStringList(configurationValues)
        parcel.writeString(configuratorType)
        parcel.writeString(status)
        if (position == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(position)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigurationInfo> {
        override fun createFromParcel(parcel: Parcel): ConfigurationInfo {
            return ConfigurationInfo(parcel)
        }

        override fun newArray(size: Int): Array<ConfigurationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
