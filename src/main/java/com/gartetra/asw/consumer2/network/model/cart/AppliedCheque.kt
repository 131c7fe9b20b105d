/*
 * Carries a cheque amount as a nullable number plus its preformatted text, filled by Gson from
 * JSON and passed between Android components through a Parcel, where the read order in the parcel
 * constructor mirrors writeToParcel.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppliedCheque(

    @SerializedName("amount")
    val amount: Double? = null,

    @SerializedName("formattedAmount")
    val formattedAmount: String? = null
) : Parcelable {
    /**
     * Reads the flag int first, and a 0 yields a null amount without consuming a double, so the
     * string that follows stays aligned.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a leading int flag marks whether the nullable amount follows
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }
        parcel.writeString(formattedAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppliedCheque> {
        override fun createFromParcel(parcel: Parcel): AppliedCheque {
            return AppliedCheque(parcel)
        }

        override fun newArray(size: Int): Array<AppliedCheque?> {
            return arrayOfNulls(size)
        }
    }
}
