/*
 * Holds a product's category list, read by Gson from the "categories" field, and carries it
 * through an Android Parcel. The Parcel constructor and writeToParcel must agree on the layout. It
 * is an int flag (0 for null, 1 otherwise), then the size, then each Category in list order,
 * written by its own writeToParcel and read back through Category.CREATOR.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.catalog.Category

data class ProductCategoriesHierarchy(
    @SerializedName("categories")
    val categories: List<Category>? = null
) : Parcelable {
    // The list is preceded by a presence flag and its size
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            // A 0 flag restores a null list rather than an empty one, so null and empty stay
            // distinct after unparcelling.
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<Category>(size)
            for (i in 0 until size) {
                // Each Category consumes its own fields from the stream, so its read and write
                // must stay symmetric or every later value shifts.
                list.add(Category.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (categories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categories.size)
            for (category in categories) {
                category.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductCategoriesHierarchy> {
        override fun createFromParcel(parcel: Parcel): ProductCategoriesHierarchy {
            return ProductCategoriesHierarchy(parcel)
        }

        override fun newArray(size: Int): Array<ProductCategoriesHierarchy?> {
            return arrayOfNulls(size)
        }
    }
}
