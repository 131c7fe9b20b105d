/*
 * Gson-mapped engraving settings, including an optional engraving Product, that can be passed
 * through Android Parcels. Every field is nullable and defaults to null, so partial JSON or a
 * no-argument construction is allowed. writeToParcel emits each field as an int presence flag
 * followed by its value. The private Parcel constructor consumes them in the same order, so the
 * two must stay in step field by field.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.product.Product

data class ConfigurationEngraving(
    @SerializedName("engravingEnabled")
    val engravingEnabled: Boolean? = null,
    @SerializedName("maxEngravingCharacterAllowed")
    val maxEngravingCharacterAllowed: Int? = null,
    @SerializedName("maxEngravingLinesAllowed")
    val maxEngravingLinesAllowed: Int? = null,
    @SerializedName("totalEngravedProductsOrderLimitation")
    val totalEngravedProductsOrderLimitation: Int? = null,
    @SerializedName("engravingProduct")
    val engravingProduct: Product? = null
): Parcelable {
    /**
     * Kotlin evaluates arguments left to right, and each one reads its flag before its value, so
     * this order must match writeToParcel. For example, ints 0,1,40 give a null engravingEnabled
     * and then maxEngravingCharacterAllowed 40.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else Product.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are written as a presence flag followed by the value
        if (engravingEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (engravingEnabled) 1 else 0)
        }
        if (maxEngravingCharacterAllowed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxEngravingCharacterAllowed)
        }
        if (maxEngravingLinesAllowed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxEngravingLinesAllowed)
        }
        if (totalEngravedProductsOrderLimitation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalEngravedProductsOrderLimitation)
        }
        // The product is written inline by its own writeToParcel and read back through
        // Product.CREATOR, so Product's parcel layout becomes part of this one.
        if (engravingProduct == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            engravingProduct.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigurationEngraving> {
        override fun createFromParcel(parcel: Parcel): ConfigurationEngraving {
            return ConfigurationEngraving(parcel)
        }

        override fun newArray(size: Int): Array<ConfigurationEngraving?> {
            return arrayOfNulls(size)
        }
    }
}
