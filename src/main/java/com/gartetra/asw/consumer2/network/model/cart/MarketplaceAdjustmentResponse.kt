/*
 * Holds what the server reports about a marketplace change to a cart entry: a message code, the
 * old and new prices, the new stock level and the affected entry. These are mapped by Gson and can
 * be copied through a Parcel. Each nullable non-String field is preceded by a 1 when present and a
 * 0 when absent.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.order.OrderEntry

data class MarketplaceAdjustmentResponse(
    @SerializedName("messageCode")
    val messageCode: String?,

    @SerializedName("wasPrice")
    val wasPrice: Price?,

    @SerializedName("nowPrice")
    val nowPrice: Price?,

    @SerializedName("newStock")
    val newStock: Int?,

    @SerializedName("entry")
    val entry: OrderEntry?
) : Parcelable {
    /**
     * Arguments are evaluated left to right, so each marker is read just before its value. For a
     * null wasPrice and a present nowPrice, the stream is 0, then 1, then nowPrice's fields.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) Price.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Price.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) OrderEntry.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageCode)
        if (wasPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            wasPrice.writeToParcel(parcel, flags)
        }
        if (nowPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            nowPrice.writeToParcel(parcel, flags)
        }
        // newStock needs the marker because writeInt cannot express null, and a stock of 0 must
        // stay distinct from an absent value.
        if (newStock == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(newStock)
        }
        if (entry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            entry.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketplaceAdjustmentResponse> {
        override fun createFromParcel(parcel: Parcel): MarketplaceAdjustmentResponse {
            return MarketplaceAdjustmentResponse(parcel)
        }

        override fun newArray(size: Int): Array<MarketplaceAdjustmentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
