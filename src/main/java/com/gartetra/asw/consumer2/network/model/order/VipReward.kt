/*
 * Wraps a single reward code mapped from the JSON "code" key, and parcels it as one string written
 * and read in the same order.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipReward(
    @SerializedName("code")
    val code: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<VipReward> {

        /**
         * The code is never null when written, so the !! only fails on a parcel that was not
         * written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = VipReward(parcel.readString()!!)

        override fun newArray(size: Int): Array<VipReward?> = arrayOfNulls(size)
    }
}
