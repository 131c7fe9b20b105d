/*
 * Holds the list of per-option gift totals and their combined price, and carries both through a
 * Parcel. The list is written as a presence flag, a count and then each GiftOptionTotal's own
 * data. The constructor reads the flag, the count and then that many entries before the price, so
 * both sides must keep this order.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class GiftOptionsTotal(
    @SerializedName("giftOptionTotals")
    val giftOptionTotals: List<GiftOptionTotal>?,

    @SerializedName("optionsTotalPrice")
    val optionsTotalPrice: Price?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else List(parcel.readInt()) {
            GiftOptionTotal.CREATOR.createFromParcel(parcel)
        },
        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 1 then 0 and comes back as an empty list, while null writes only 0.
        // Two entries write 1, 2 and then both entries.
        if (giftOptionTotals == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(giftOptionTotals.size)
            giftOptionTotals.forEach { giftOptionTotal: GiftOptionTotal ->
                giftOptionTotal.writeToParcel(parcel, flags)
            }
        }
        if (optionsTotalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            optionsTotalPrice.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftOptionsTotal> {
        override fun createFromParcel(parcel: Parcel): GiftOptionsTotal {
            return GiftOptionsTotal(parcel)
        }

        override fun newArray(size: Int): Array<GiftOptionsTotal?> {
            return arrayOfNulls(size)
        }
    }
}
