/*
 * Holds one category inside a tab: a uid, a title and an optional list of promotion tiles. Unlike
 * CategoriesPromotionsTab, the two strings are written before the list. Each class's constructor
 * therefore has to follow its own writeToParcel, not a shared pattern. Each tile is written and
 * read through PromotionTile's Parcelable methods.
 */
package com.gartetra.asw.consumer2.network.model.promotion

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CategoryPromotions(

    @SerializedName("uid")
    val uid: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("promotionTiles")
    val promotionTiles: List<PromotionTile>? = null

) : Parcelable {
    // A null list is written as 0; otherwise 1, the size and then each tile
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            // A presence flag of 1 with a size of 0 gives an empty list, which stays distinct from
            // a null list.
            List(parcel.readInt()) { PromotionTile.CREATOR.createFromParcel(parcel) }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(title)
        if (promotionTiles == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the tiles because the constructor needs the count before
            // it can read any of them.
            parcel.writeInt(promotionTiles.size)
            for (tile in promotionTiles) {
                tile.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryPromotions> {
        override fun createFromParcel(parcel: Parcel): CategoryPromotions {
            return CategoryPromotions(parcel)
        }

        override fun newArray(size: Int): Array<CategoryPromotions?> {
            return arrayOfNulls(size)
        }
    }
}
