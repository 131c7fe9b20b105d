/*
 * Holds the details of an e-gift card order as eight nullable strings, filled from JSON by Gson
 * through the serialized names and passed between Android components as a Parcelable. The
 * secondary constructor and writeToParcel form a pair. writeToParcel writes the fields in
 * declaration order, and the constructor reads them back in that same order. Any reordering,
 * insertion or removal of a field must be made in both at once.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EGiftCard(
        @SerializedName("amount")
        val amount: String? = null,
        @SerializedName("deliveryDate")
        val deliveryDate: String? = null,
        @SerializedName("deliveryTime")
        val deliveryTime: String? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("product")
        val product: String? = null,
        @SerializedName("recipientEmail")
        val recipientEmail: String? = null,
        @SerializedName("recipientName")
        val recipientName: String? = null,
        @SerializedName("senderName")
        val senderName: String? = null
) : Parcelable {
    /**
     * Reads the eight strings by position, and readString gives back null for a written null, so
     * these fields need no presence flags.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(deliveryDate)
        parcel.writeString(deliveryTime)
        parcel.writeString(message)
        parcel.writeString(product)
        parcel.writeString(recipientEmail)
        parcel.writeString(recipientName)
        parcel.writeString(senderName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EGiftCard> {
        override fun createFromParcel(parcel: Parcel): EGiftCard {
            return EGiftCard(parcel)
        }

        override fun newArray(size: Int): Array<EGiftCard?> {
            return arrayOfNulls(size)
        }
    }

}
