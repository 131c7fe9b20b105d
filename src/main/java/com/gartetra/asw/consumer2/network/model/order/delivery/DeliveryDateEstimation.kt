/*
 * Carries an estimated delivery date with an accompanying message and the store's display and
 * internal names, all optional strings from JSON. The object is parceled as four strings whose
 * write order must match the read order exactly.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DeliveryDateEstimation(
    @SerializedName("date")
    val date: String?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("storeDisplayName")
    val storeDisplayName: String?,

    @SerializedName("storeName")
    val storeName: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(message)
        parcel.writeString(storeDisplayName)
        parcel.writeString(storeName)
    }

    companion object CREATOR : Parcelable.Creator<DeliveryDateEstimation> {

        /**
         * All four fields are String?, so swapping any two reads would still compile but silently
         * put values in the wrong fields; the order here follows both the writes and the
         * constructor's parameters.
         */
        override fun createFromParcel(parcel: Parcel) = DeliveryDateEstimation(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<DeliveryDateEstimation?> = arrayOfNulls(size)
    }
}
