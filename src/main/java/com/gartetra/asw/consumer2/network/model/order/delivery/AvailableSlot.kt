/*
 * Pairs a delivery date with its dispatch date for one slot, both kept as raw strings from the
 * JSON with no parsing, and parcels them as two nullable strings.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AvailableSlot(
    @SerializedName("deliveryDate")
    val deliveryDate: String? = null,

    @SerializedName("dispatchDate")
    val dispatchDate: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliveryDate)
        parcel.writeString(dispatchDate)
    }

    companion object CREATOR : Parcelable.Creator<AvailableSlot> {

        /**
         * Arguments are read left to right, so the first string becomes deliveryDate and the
         * second dispatchDate, as writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) = AvailableSlot(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<AvailableSlot?> = arrayOfNulls(size)
    }
}
