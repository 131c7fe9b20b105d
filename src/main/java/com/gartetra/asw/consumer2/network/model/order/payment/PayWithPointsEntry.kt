/*
 * Pairs a Price discount with an integer points value read from JSON, and parcels both behind 0/1
 * presence flags so that nulls survive the round trip. createFromParcel reads the discount first
 * and then points, matching the write order; the constructor receives them by position.
 */
package com.gartetra.asw.consumer2.network.model.order.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class PayWithPointsEntry(
        @SerializedName("discount")
        public val discount: Price?,
        @SerializedName("points")
        public val points: Int?): Parcelable {

    /**
     * The discount's flag is written before its nested fields; a null discount with points 200
     * produces 0, then 1, then 200.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {   if (discount== null) {
        parcel.writeInt(0)
    } else {
        parcel.writeInt(1)
        discount.writeToParcel(parcel, flags)
    }
        if (points == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(points)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PayWithPointsEntry> {
        override fun createFromParcel(parcel: Parcel): PayWithPointsEntry {
            return PayWithPointsEntry(
                    when (parcel.readInt()) {
                        // Zero means null; any other flag hands the parcel to Price's creator,
                        // which has to read exactly what Price.writeToParcel wrote.
                        0 -> null
                        else -> Price.CREATOR.createFromParcel(parcel)
                    },
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt()
                    },
            )
        }

        override fun newArray(size: Int): Array<PayWithPointsEntry?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayWithPointsEntry> = Creator()
    }
}
