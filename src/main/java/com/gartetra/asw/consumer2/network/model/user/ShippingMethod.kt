/*
 * Describes one shipping option as Gson parses it from JSON (code, delivery time, free-shipping
 * amount, unit price and zone) and lets it travel between Android components as a Parcelable. A
 * Parcel is read in sequence with no field names, so writeToParcel and Creator.createFromParcel
 * must handle the same fields in the same order and use the same null flags. Otherwise every later
 * field would be read from the wrong position.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class ShippingMethod(
        @SerializedName("code") val code: String?,
        @SerializedName("deliveryTime") val deliveryTime: DeliveryTime?,
        @SerializedName("label") val label: String?,
        @SerializedName("shippingFreeAmount") val shippingFreeAmount: Price?,
        @SerializedName("shippingPriceUnit") val shippingPriceUnit: Price?,
        @SerializedName("shippingZoneCode") val shippingZoneCode: String?,
        @SerializedName("shippingZoneLabel") val shippingZoneLabel: String?) : Parcelable {

    override fun describeContents() = 0

    // Each nullable object is preceded by an int flag: 0 for null, 1 when the value follows.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        if (deliveryTime == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            // The nested object writes its own fields inline, so DeliveryTime.CREATOR must read
            // back exactly what this call wrote.
            deliveryTime.writeToParcel(dest, flags)
        }
        dest.writeString(label)
        if (shippingFreeAmount == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            shippingFreeAmount.writeToParcel(dest, flags)
        }
        // Example: a null free amount and a set unit price write 0, then 1 followed by the Price
        // fields; the reader maps 0 to null and 1 to a Price read from that same position.
        if (shippingPriceUnit == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            shippingPriceUnit.writeToParcel(dest, flags)
        }
        dest.writeString(shippingZoneCode)
        dest.writeString(shippingZoneLabel)
    }

    class Creator : Parcelable.Creator<ShippingMethod> {
        /**
         * Kotlin evaluates these arguments left to right in constructor order, which mirrors the
         * write order; swapping two reads would shift every field after them.
         */
        override fun createFromParcel(source: Parcel): ShippingMethod = ShippingMethod(
                source.readString(),
                source.readInt().let { if (0 == it) null else DeliveryTime.CREATOR.createFromParcel(source) },
                source.readString(),
                source.readInt().let { if (0 == it) null else Price.CREATOR.createFromParcel(source) },
                source.readInt().let { if (0 == it) null else Price.CREATOR.createFromParcel(source) },
                source.readString(),
                source.readString()
        )

        override fun newArray(size: Int): Array<ShippingMethod?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingMethod> = Creator()
    }
}
