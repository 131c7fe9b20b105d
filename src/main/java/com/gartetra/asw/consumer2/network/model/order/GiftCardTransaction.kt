/*
 * Carries a gift card's applied and remaining amounts, read from JSON by field name, and moves
 * them between Android components through a Parcel. A Parcel holds no field names, so
 * writeToParcel and the parcel constructor must handle appliedAmount, giftCard and remainingAmount
 * in the same order. If one side is reordered, the reader takes one value's bytes for another.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class GiftCardTransaction(
    @SerializedName("appliedAmount")
    val appliedAmount: Price? = null,

    @SerializedName("giftCard")
    val giftCard: GiftCard? = null,

    @SerializedName("remainingAmount")
    val remainingAmount: Price? = null

) : Parcelable {
    // Each nullable value is preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else GiftCard.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel)
    )

    /**
     * Writes 0 for a null field, or 1 followed by that nested object's own data. For example, a
     * transaction with only giftCard set writes 0, then 1 and the card, then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (appliedAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            appliedAmount.writeToParcel(parcel, flags)
        }
        if (giftCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            giftCard.writeToParcel(parcel, flags)
        }
        if (remainingAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            remainingAmount.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftCardTransaction> =
            object : Parcelable.Creator<GiftCardTransaction> {

                override fun createFromParcel(`in`: Parcel): GiftCardTransaction {
                    return GiftCardTransaction(`in`)
                }

                override fun newArray(size: Int): Array<GiftCardTransaction?> {
                    return arrayOfNulls<GiftCardTransaction>(size)
                }

            }
    }
}
