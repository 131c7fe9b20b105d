/*
 * Lists marital status values whose Gson names equal the constant names, and lets a value cross an
 * Android Parcel as its name string.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class MaritalStatus : Parcelable {
    @SerializedName("DIVORCED")
    DIVORCED,
    @SerializedName("MARRIED")
    MARRIED,
    @SerializedName("PARTNER")
    PARTNER,
    @SerializedName("SEPARATED")
    SEPARATED,
    @SerializedName("SINGLE")
    SINGLE,
    @SerializedName("WIDOWED")
    WIDOWED;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MaritalStatus> {
        override fun createFromParcel(parcel: Parcel): MaritalStatus {
            // valueOf rebuilds the constant from the written name; a null or unknown string makes
            // this throw, so the writer and reader must share these constants.
            return MaritalStatus.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MaritalStatus?> {
            return arrayOfNulls(size)
        }
    }
}
