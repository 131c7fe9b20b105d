/*
 * Holds one promotion tab: a list of categories, five optional strings and an optional flag. Each
 * of these defaults to null when the JSON leaves it out. The Parcel layout is the category list
 * (presence flag, size, items), then the strings in declaration order, then the Boolean as a
 * presence flag followed by 0 or 1. The constructor consumes values in that same sequence. Moving,
 * adding or dropping a field on only one side shifts every later read.
 */
package com.gartetra.asw.consumer2.network.model.promotion

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CategoriesPromotionsTab(

    @SerializedName("categories")
    val categories: List<CategoryPromotions>? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("subtitle")
    val subtitle: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("uid")
    val uid: String? = null,

    @SerializedName("localizedURLLink")
    val localizedUrlLink: String? = null,

    @SerializedName("enableCategoryView")
    val enableCategoryView: Boolean? = null

) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            List(parcel.readInt()) { CategoryPromotions.CREATOR.createFromParcel(parcel) }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (categories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categories.size)
            for (promotions in categories) {
                promotions.writeToParcel(parcel, flags)
            }
        }
        // No presence flag is needed for the strings, because Parcel.writeString accepts null and
        // readString gives it back as null.
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(type)
        parcel.writeString(uid)
        parcel.writeString(localizedUrlLink)
        if (enableCategoryView == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The flag is written as a second int after the presence marker so that null, false
            // and true stay distinct.
            parcel.writeInt(if (enableCategoryView) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoriesPromotionsTab> {
        override fun createFromParcel(parcel: Parcel): CategoriesPromotionsTab {
            return CategoriesPromotionsTab(parcel)
        }

        override fun newArray(size: Int): Array<CategoriesPromotionsTab?> {
            return arrayOfNulls(size)
        }
    }
}
