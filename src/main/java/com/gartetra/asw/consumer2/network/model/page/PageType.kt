/*
 * Lists the page kinds, each paired with a display string in value, and parcels a constant by its
 * name.
 */
package com.gartetra.asw.consumer2.network.model.page

import android.os.Parcel
import android.os.Parcelable

enum class PageType(val value: String) : Parcelable {
    CATALOG_PAGE("CatalogPage"),
    CATEGORY_PAGE("CategoryPage"),
    CONTENT_PAGE("ContentPage"),
    PRODUCT_PAGE("ProductPage");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This writes the constant name, such as "CATEGORY_PAGE", and not value, such as
        // "CategoryPage".
        parcel.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<PageType> {
        override fun createFromParcel(parcel: Parcel): PageType {
            // valueOf matches the name exactly, so an unknown or renamed constant throws
            // IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PageType?> {
            return arrayOfNulls(size)
        }

    }
}
