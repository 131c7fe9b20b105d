/*
 * Carries the identifiers and data of a payment session as mapped by Gson, all optional with null
 * defaults, and writes them to an Android Parcel and back.
 */
package com.gartetra.asw.consumer2.network.model.order.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaymentSession(
    @SerializedName("checkoutId")
    val checkoutId: String? = null,
    @SerializedName("returnUrl")
    val returnUrl: String? = null,
    @SerializedName("sessionData")
    val sessionData: String? = null,
    @SerializedName("transactionId")
    val transactionId: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeString accepts null and readString returns it, so unlike PaymentMode no
        // presence int is needed; the four strings must still be read in this order.
        parcel.writeString(checkoutId)
        parcel.writeString(returnUrl)
        parcel.writeString(sessionData)
        parcel.writeString(transactionId)
    }

    companion object CREATOR : Parcelable.Creator<PaymentSession> {
        override fun createFromParcel(parcel: Parcel): PaymentSession {
            return PaymentSession(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PaymentSession?> = arrayOfNulls(size)
    }
}
