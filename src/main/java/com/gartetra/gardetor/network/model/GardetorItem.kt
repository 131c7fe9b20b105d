/*
 * Holds one product of a bundle with its selection, loading, alternatives, default and quantity
 * state, and can be passed in a Parcel. The product is written first by its own writeToParcel,
 * followed by the selected and loading flags as ints, the alternatives list, the default flag and
 * the quantity, and the constructor reads each back in that order.
 */
package com.gartetra.gardetor.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * New items default to selected with quantity 1, so they count toward both of GardetorBundle's
 * totals.
 */
@Keep
data class GardetorItem(
        val product: GardetorProduct,
        var isSelected: Boolean = true,
        var isVariantLoading: Boolean = false,
        var alternatives: List<String> = listOf(),
        val isDefaultProduct: Boolean = false,
        var quantity: Int = 1
) : Parcelable {
    /**
     * The !! on createStringArrayList relies on writeStringList having written a list, which holds
     * because alternatives is never null.
     */
    constructor(parcel: Parcel) : this(
            GardetorProduct.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.createStringArrayList()!!,
            parcel.readInt() != 0,
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        product.writeToParcel(parcel, flags)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isVariantLoading) 1 else 0)
        parcel.writeStringList(alternatives)
        parcel.writeInt(if (isDefaultProduct) 1 else 0)
        parcel.writeInt(quantity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GardetorItem> {
        override fun createFromParcel(parcel: Parcel): GardetorItem {
            return GardetorItem(parcel)
        }

        override fun newArray(size: Int): Array<GardetorItem?> {
            return arrayOfNulls(size)
        }
    }
}
