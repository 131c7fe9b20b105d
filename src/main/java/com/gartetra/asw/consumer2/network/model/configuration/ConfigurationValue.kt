/*
 * Holds one configuration entry (description, key and value) that Gson fills from JSON by the
 * serialized names. It passes between Android components as a Parcelable whose three nullable
 * strings go through the parcel in a fixed order.
 */
package com.gartetra.asw.consumer2.network.model.configuration

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConfigurationValue(
    @SerializedName("description")
    val description: String?,
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<ConfigurationValue> {
        override fun createFromParcel(parcel: Parcel): ConfigurationValue {
            return ConfigurationValue(parcel)
        }

        override fun newArray(size: Int): Array<ConfigurationValue?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; changing only one of the two
     * orders would swap fields.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(key)
        parcel.writeString(value)
    }
}
