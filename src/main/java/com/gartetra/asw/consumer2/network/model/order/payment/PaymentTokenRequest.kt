/*
 * Wraps a single optional payment info id, mapped by Gson under the key paymentInfoId, and writes
 * it to an Android Parcel and back as one string.
 */
package com.gartetra.asw.consumer2.network.model.order.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaymentTokenRequest(
    @SerializedName("paymentInfoId")
    val paymentInfoId: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id round-trips as null, since readString returns what writeString stored.
        parcel.writeString(paymentInfoId)
    }

    companion object CREATOR : Parcelable.Creator<PaymentTokenRequest> {
        override fun createFromParcel(parcel: Parcel): PaymentTokenRequest {
            return PaymentTokenRequest(
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PaymentTokenRequest?> = arrayOfNulls(size)
    }
}
