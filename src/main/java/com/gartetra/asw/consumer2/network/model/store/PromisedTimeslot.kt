/*
 * Holds a time window as two strings read from JSON and parcels them in a fixed order. writeString
 * and readString carry null themselves, so these fields need no presence flags.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PromisedTimeslot(
    @SerializedName("fromTime")
    val fromTime: String? = null,
    @SerializedName("toTime")
    val toTime: String? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * This order must match the private constructor, which reads fromTime first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fromTime)
        parcel.writeString(toTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromisedTimeslot> {
        override fun createFromParcel(parcel: Parcel): PromisedTimeslot {
            return PromisedTimeslot(parcel)
        }

        override fun newArray(size: Int): Array<PromisedTimeslot?> {
            return arrayOfNulls(size)
        }
    }
}
