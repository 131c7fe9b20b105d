/*
 * Carries a gift card's balances, dates, number, status and type as received through Gson, and
 * moves them between Android components as a Parcelable. The two Price fields are nested
 * Parcelables, while the other six fields are plain strings. writeToParcel and the Parcel
 * constructor walk the fields in the same declaration order. This keeps the constructor's flag
 * checks lined up with the flags written for balance and initialBalance.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class GiftCard(
        @SerializedName("balance")
        val balance: Price? = null,
        @SerializedName("blockedDate")
        val blockedDate: String? = null,
        @SerializedName("cardNumber")
        val cardNumber: String? = null,
        @SerializedName("expirationIntervalMessage")
        val expirationIntervalMessage: String? = null,
        @SerializedName("expiryDate")
        val expiryDate: String? = null,
        @SerializedName("initialBalance")
        val initialBalance: Price? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("type")
        val type: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // nullable prices are preceded by a 0/1 presence flag
        if (balance == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            balance.writeToParcel(parcel, flags)
        }
        parcel.writeString(blockedDate)
        parcel.writeString(cardNumber)
        parcel.writeString(expirationIntervalMessage)
        parcel.writeString(expiryDate)
        // Uses the same flag scheme as balance and comes after expiryDate, so it matches the sixth
        // constructor argument.
        if (initialBalance == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            initialBalance.writeToParcel(parcel, flags)
        }
        parcel.writeString(status)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftCard> {
        override fun createFromParcel(parcel: Parcel): GiftCard {
            return GiftCard(parcel)
        }

        override fun newArray(size: Int): Array<GiftCard?> {
            return arrayOfNulls(size)
        }
    }

}
