/*
 * Wraps the payment modes from a Gson-mapped response together with a tokenization flag. It writes
 * both to an Android Parcel and back using the same presence-int scheme as PaymentMode, in the
 * same order on both sides.
 */
package com.gartetra.asw.consumer2.network.model.order.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaymentModeList(
    @SerializedName("paymentModes")
    val paymentModes: List<PaymentMode>?,
    @SerializedName("tokenizationAllowed")
    val tokenizationAllowed: Boolean?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (paymentModes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // After the count, each element writes itself through PaymentMode.writeToParcel, and
            // createFromParcel rebuilds exactly that many with PaymentMode.CREATOR, so the two
            // must stay in step.
            parcel.writeInt(paymentModes.size)
            paymentModes.forEach { it.writeToParcel(parcel, flags) }
        }
        if (tokenizationAllowed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (tokenizationAllowed) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PaymentModeList> {
        override fun createFromParcel(parcel: Parcel): PaymentModeList {
            return PaymentModeList(
                if (parcel.readInt() == 0) null else MutableList(
                    parcel.readInt()
                ) { PaymentMode.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PaymentModeList?> = arrayOfNulls(size)
    }
}
