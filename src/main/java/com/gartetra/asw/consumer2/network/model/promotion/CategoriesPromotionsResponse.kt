/*
 * Holds a promotions response as parsed by Gson, which is an optional list of tabs, and lets it be
 * passed through an Android Parcel. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them, so the two must change together. Each tab is written and read by
 * CategoriesPromotionsTab's own parceling code.
 */
package com.gartetra.asw.consumer2.network.model.promotion

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CategoriesPromotionsResponse(

    @SerializedName("tabs")
    val tabs: List<CategoriesPromotionsTab>?

) : Parcelable {
    // A null list is written as 0; otherwise 1, the size and then each tab
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            // The size is read before the List builder runs, and then createFromParcel is called
            // once per slot. A stream of 1, 2 therefore yields two tabs, read in the order they
            // were written.
            List(parcel.readInt()) { CategoriesPromotionsTab.CREATOR.createFromParcel(parcel) }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (tabs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tabs.size)
            for (tab in tabs) {
                tab.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoriesPromotionsResponse> {
        override fun createFromParcel(parcel: Parcel): CategoriesPromotionsResponse {
            return CategoriesPromotionsResponse(parcel)
        }

        override fun newArray(size: Int): Array<CategoriesPromotionsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
