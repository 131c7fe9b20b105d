/*
 * Wraps a nullable points balance from JSON and parcels it as a presence int, followed by the
 * value only when present.
 */
package com.gartetra.asw.consumer2.network.model.loyalty

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoyaltyPoints(
    @SerializedName("pointsBalance")
    val pointsBalance: Int?
): Parcelable {
    /**
     * Reads the flag first: a written pair 1, 250 gives a balance of 250, while a lone 0 gives
     * null, so reads stay aligned with writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (pointsBalance == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(pointsBalance)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyPoints> {
        override fun createFromParcel(parcel: Parcel): LoyaltyPoints {
            return LoyaltyPoints(parcel)
        }

        override fun newArray(size: Int): Array<LoyaltyPoints?> {
            return arrayOfNulls(size)
        }
    }
}
