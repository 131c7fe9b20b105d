/*
 * Carries an optional selected delivery date for a delivery slot request, mapped by Gson and
 * parcelled by hand. Its single nullable string is its whole parcel layout.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeliveryModeSlotRequest(
    @SerializedName("selectedDeliveryDate") val selectedDeliveryDate: String? = null
) : Parcelable {
    /**
     * writeString and readString carry null themselves, so an absent date still reads back as null
     * after the round trip. No extra marker int is needed.
     */
    constructor(source: Parcel) : this(
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(selectedDeliveryDate)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryModeSlotRequest> = object : Parcelable.Creator<DeliveryModeSlotRequest> {
            override fun createFromParcel(source: Parcel): DeliveryModeSlotRequest = DeliveryModeSlotRequest(source)
            override fun newArray(size: Int): Array<DeliveryModeSlotRequest?> = arrayOfNulls(size)
        }
    }
}
