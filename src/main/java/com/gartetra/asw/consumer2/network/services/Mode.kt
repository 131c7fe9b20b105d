/*
 * Parcelable enum whose Gson form and Parcel form differ: JSON uses the @SerializedName value,
 * while writeToParcel stores the Kotlin constant name.
 */
package com.gartetra.asw.consumer2.network.services

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class Mode : Parcelable {
    @SerializedName("menu") MENU;

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
    override fun describeContents() = 0
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Mode> {
            // Reads back the Kotlin constant name, so this must stay in step with writeToParcel,
            // not with the JSON value.
            override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Mode>(size)
        }
    }
}
