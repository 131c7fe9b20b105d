/*
 * Wraps an optional product code read from the JSON key code and parcelled as a single string,
 * which MarketplaceBuyBoxOffer nests in its own parcel after a presence flag.
 */
package com.gartetra.asw.consumer2.network.model.offer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MarketplaceOfferProduct(
    @SerializedName("code") val code: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketplaceOfferProduct> = Creator()
    }

    class Creator : Parcelable.Creator<MarketplaceOfferProduct> {
        override fun createFromParcel(parcel: Parcel): MarketplaceOfferProduct {
            // readString returns null where null was written, so a missing code survives the round
            // trip.
            return MarketplaceOfferProduct(parcel.readString())
        }

        override fun newArray(size: Int): Array<MarketplaceOfferProduct?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }
}
