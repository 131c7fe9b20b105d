/*
 * Holds one payment category's identifier and name, filled by Gson from JSON and parcelled as two
 * nullable strings. KlarnaPaymentSession writes each category inline through writeToParcel and
 * reads it back through createFromParcel, so the two string reads here must stay in the order they
 * are written.
 */
package com.gartetra.asw.consumer2.network.model.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaymentCategories(
    @SerializedName("identifier")
    val identifier: String?,
    @SerializedName("name")
    val name: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentCategories> {
        override fun createFromParcel(parcel: Parcel): PaymentCategories {
            return PaymentCategories(parcel)
        }

        override fun newArray(size: Int): Array<PaymentCategories?> {
            return arrayOfNulls(size)
        }
    }
}
