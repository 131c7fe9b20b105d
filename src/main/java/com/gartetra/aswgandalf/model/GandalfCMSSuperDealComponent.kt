/*
 * Component holding a product and a quantity as nullable strings that default to null, filled by
 * Gson and passed through a Parcel.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfCMSSuperDealComponent(
    @SerializedName("product") val product: String? = null,
    @SerializedName("quantity") val quantity: String? = null
) : GandalfComponent(), android.os.Parcelable {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // Product is written before quantity to match the two positional readString calls in
        // createFromParcel; null strings survive the round trip.
        parcel.writeString(product)
        parcel.writeString(quantity)
    }

    companion object CREATOR : android.os.Parcelable.Creator<GandalfCMSSuperDealComponent> {
        override fun createFromParcel(parcel: android.os.Parcel): GandalfCMSSuperDealComponent {
            return GandalfCMSSuperDealComponent(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<GandalfCMSSuperDealComponent?> {
            return arrayOfNulls(size)
        }
    }
}
