/*
 * Holds a payment session reply (client token, session id, success flag, payment categories) that
 * Gson fills from JSON by the serialized names and that is passed between Android components as a
 * Parcelable. The Parcel constructor reads fields in the same order writeToParcel writes them, so
 * both must change together.
 */
package com.gartetra.asw.consumer2.network.model.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class KlarnaPaymentSession(
    @SerializedName("clientToken")
    val clientToken: String?,
    @SerializedName("paymentCategories")
    val paymentCategories: List<PaymentCategories>?,
    @SerializedName("sessionId")
    val sessionId: String?,
    @SerializedName("success")
    val success: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // presence flag, then size and the categories one by one
        if (parcel.readInt() != 0) List(parcel.readInt()) { PaymentCategories.createFromParcel(parcel) } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    ) {
    }

    /**
     * Null fields get a leading int flag, 0 for null and 1 for present: success = false writes 1
     * then 0, while null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientToken)
        if (paymentCategories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count lets the reader call PaymentCategories.createFromParcel once per element.
            parcel.writeInt(paymentCategories.size)
            for (categories in paymentCategories) {
                categories.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(sessionId)
        if (success == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (success) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KlarnaPaymentSession> {
        override fun createFromParcel(parcel: Parcel): KlarnaPaymentSession {
            return KlarnaPaymentSession(parcel)
        }

        override fun newArray(size: Int): Array<KlarnaPaymentSession?> {
            return arrayOfNulls(size)
        }
    }
}
