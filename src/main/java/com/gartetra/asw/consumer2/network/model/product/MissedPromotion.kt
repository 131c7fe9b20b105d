/*
 * Holds the data of a promotion returned by the server and makes it Parcelable. The nullable
 * Boolean and the two nullable Ints are written as a presence flag followed by the value. The
 * string lists are written with writeStringList, and createStringArrayList gives back null when a
 * null list was written. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MissedPromotion(
    @SerializedName("freeShippingMessage") val freeShippingMessage: Boolean?,
    @SerializedName("messages") val messages: List<String>?,
    @SerializedName("priority") val priority: Int?,
    @SerializedName("productCodes") val productCodes: List<String>?,
    @SerializedName("promoUrl") val promoUrl: String?,
    @SerializedName("promotionCode") val promotionCode: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("type") val type: String?
):Parcelable {
    /**
     * The reads follow the write order exactly. The 0 check consumes the flag before the value is
     * read, so a null priority takes one int and a present one takes two.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.createStringArrayList(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(freeShippingMessage==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(freeShippingMessage) 1 else 0)
        }
        parcel.writeStringList(messages)
        // For example, priority = 5 writes 1 then 5, and the constructor reads flag 1 and then 5;
        // a null priority writes just 0.
        if(priority==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(priority)
        }
        parcel.writeStringList(productCodes)
        parcel.writeString(promoUrl)
        if(promotionCode==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(promotionCode)
        }
        parcel.writeString(title)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This creator is what Android uses to rebuild a MissedPromotion from a Parcel or to make an
     * array of them.
     */
    companion object CREATOR : Parcelable.Creator<MissedPromotion> {
        override fun createFromParcel(parcel: Parcel): MissedPromotion {
            return MissedPromotion(parcel)
        }

        override fun newArray(size: Int): Array<MissedPromotion?> {
            return arrayOfNulls(size)
        }
    }
}
