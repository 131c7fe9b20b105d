/*
 * Describes one gift option's total, with its option type, base price, total price and quantity,
 * read from JSON and passed through a Parcel. Strings are written directly, since Parcel stores
 * null strings itself. Each nullable Price and the quantity get a 0/1 presence flag first, and the
 * constructor reads the fields in the exact order writeToParcel writes them.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class GiftOptionTotal(
    @SerializedName("giftOptionType")
    val giftOptionType: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("optionTotalPrice")
    val optionTotalPrice: Price?,

    @SerializedName("basePrice")
    val basePrice: Price?,

    @SerializedName("quantity")
    val quantity: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(giftOptionType)
        parcel.writeString(type)
        if (optionTotalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            optionTotalPrice.writeToParcel(parcel, flags)
        }
        if (basePrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            basePrice.writeToParcel(parcel, flags)
        }
        // A boxed Int has no null form in a Parcel, so a quantity of 3 is written as 1 then 3, and
        // a missing quantity as a single 0.
        if (quantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(quantity)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<GiftOptionTotal> {
        override fun createFromParcel(parcel: Parcel): GiftOptionTotal {
            return GiftOptionTotal(parcel)
        }

        override fun newArray(size: Int): Array<GiftOptionTotal?> {
            return arrayOfNulls(size)
        }
    }
}
