/*
 * Describes a marketplace buy-box offer whose quantity, product and multiGwp fields are all
 * optional, filled by Gson and parcelled by hand. Each field is written as a presence int followed
 * by its value only when present, and Creator reads the same sequence in the same order.
 */
package com.gartetra.asw.consumer2.network.model.offer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MarketplaceBuyBoxOffer(
    @SerializedName("quantity")
    val quantity: Int? = null,
    @SerializedName("product")
    val product: MarketplaceOfferProduct? = null,
    @SerializedName("multiGwp")
    val multiGwp: Boolean? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketplaceBuyBoxOffer> = Creator()
    }

    class Creator : Parcelable.Creator<MarketplaceBuyBoxOffer> {
        override fun createFromParcel(parcel: Parcel): MarketplaceBuyBoxOffer {
            return MarketplaceBuyBoxOffer(
                if (0 != parcel.readInt()) parcel.readInt() else null,
                if (0 != parcel.readInt()) MarketplaceOfferProduct.CREATOR.createFromParcel(
                    parcel
                ) else null,
                if (0 != parcel.readInt()) 0 != parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<MarketplaceBuyBoxOffer?> {
            return arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (quantity != null) {
            parcel.writeInt(1)
            parcel.writeInt(quantity)
        } else {
            parcel.writeInt(0)
        }

        if (product != null) {
            parcel.writeInt(1)
            product.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }

        if (multiGwp != null) {
            parcel.writeInt(1)
            // The Boolean is stored as a second int, 1 for true and 0 for false, which the reader
            // turns back with 0 != readInt().
            parcel.writeInt(if (multiGwp) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
