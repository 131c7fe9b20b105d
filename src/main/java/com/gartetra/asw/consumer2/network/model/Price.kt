/*
 * Holds one price as Gson reads it from the JSON keys named in @SerializedName, and lets it pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order. Strings are written directly, because Parcel accepts null
 * strings. Each nullable number and the nested PriceType is preceded by an int flag: 1 when
 * present and 0 when null.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("currencyIso") val currencyIso: String? = null,
    @SerializedName("decimalPart") val decimalPart: String? = null,
    @SerializedName("formattedOldValue") val formattedOldValue: String? = null,
    @SerializedName("formattedValue") val formattedValue: String? = null,
    @SerializedName("fractionalPart") val fractionalPart: String? = null,
    @SerializedName("maxQuantity") val maxQuantity: Int? = null,
    @SerializedName("minQuantity") val minQuantity: Int? = null,
    @SerializedName("oldValue") val oldValue: Double? = null,
    @SerializedName("oldValueLabel") val oldValueLabel: String? = null,
    @SerializedName("priceSource") val priceSource: String? = null,
    @SerializedName("priceType") val priceType: PriceType? = null,
    @SerializedName("value") val value: Double? = null,
    @SerializedName("wasWasPrice") val wasWasPrice: String? = null,
    @SerializedName("savePrice") val savePrice: String? = null
) : Parcelable {
    /**
     * Reads each field in the order writeToParcel wrote it. Each takeIf reads the flag first and
     * reads the value only when the flag is nonzero, so a null uses a single slot. For example,
     * maxQuantity = 5 is stored as 1,5 and read back as 5, while a null maxQuantity is stored as 0
     * and the next read moves on to minQuantity.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { PriceType.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readString(),
        parcel.readString()
    )

    /**
     * This order defines the parcel layout, so any new field needs a matching read at the same
     * position in the constructor, or every later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currencyIso)
        parcel.writeString(decimalPart)
        parcel.writeString(formattedOldValue)
        parcel.writeString(formattedValue)
        parcel.writeString(fractionalPart)
        maxQuantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        minQuantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        oldValue?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(oldValueLabel)
        parcel.writeString(priceSource)

        // The flag is followed by the enum's own encoding, which is its name string.
        priceType?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        value?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(wasWasPrice)
        parcel.writeString(savePrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the name CREATOR when it rebuilds a Price from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price {
            return Price(parcel)
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }
}
