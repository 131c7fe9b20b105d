/*
 * Holds the server's reply to a payment iframe step, which is a redirect URL plus a result and a
 * message, all optional, and parcels them as three strings.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaymentsInfosIframe(
    @SerializedName("redirectURL") val redirectURL:String?,
    @SerializedName("result") val result: String?,
    @SerializedName("resultMessage") val resultMessage: String?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The strings are written in declaration order, and the Parcel constructor reads them in that
     * same order; null values survive because writeString and readString carry nulls.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(redirectURL)
        parcel.writeString(result)
        parcel.writeString(resultMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentsInfosIframe> {
        override fun createFromParcel(parcel: Parcel): PaymentsInfosIframe {
            return PaymentsInfosIframe(parcel)
        }

        override fun newArray(size: Int): Array<PaymentsInfosIframe?> {
            return arrayOfNulls(size )
        }
    }
}
