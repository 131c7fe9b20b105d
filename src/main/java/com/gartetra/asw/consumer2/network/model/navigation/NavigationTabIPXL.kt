/*
 * Holds one navigation tab that Gson builds from JSON using the @SerializedName keys, and moves it
 * through an Android Parcel. writeToParcel writes title and type, then each nullable part as a
 * presence int followed by that part's own parcel data. CREATOR reads the same sequence in the
 * same order, so the two methods must change together.
 */
package com.gartetra.asw.consumer2.network.model.navigation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.product.MasterBrand

data class NavigationTabIPXL(
    @SerializedName("title")
    val title: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("navigation")
    val navigation: NavigationCategoryHierarchy?,

    @SerializedName("brands")
    val brands: List<MasterBrand>?,

    @SerializedName("search")
    val search: NavigationSearch?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(type)
        // Writing 1 before the nested data, or a lone 0 for null, tells the reader whether to call
        // the nested creator at all.
        if (navigation != null) {
            parcel.writeInt(1)
            navigation.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (brands != null) {
            parcel.writeInt(1)
            // Brands are written as a flag, then a count, then each brand in list order; an empty
            // list writes 1, 0 and reads back as an empty list, not null.
            parcel.writeInt(brands.size)
            for (i in brands) {
                i.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }

        if (search != null) {
            parcel.writeInt(1)
            search.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavigationTabIPXL> {
        override fun createFromParcel(parcel: Parcel): NavigationTabIPXL {
            // The !! throws a NullPointerException if a null string sits here; writeToParcel puts
            // the non-null title and type in these slots.
            val title = parcel.readString()!!
            val type = parcel.readString()!!
            val navigation: NavigationCategoryHierarchy?
            if (parcel.readInt() == 0) navigation = null else navigation =
                NavigationCategoryHierarchy.CREATOR.createFromParcel(
                    parcel
                )
            var brandTemp: MutableList<MasterBrand>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                brandTemp = ArrayList()
                for (i in 0 until size) {
                    brandTemp.add(MasterBrand.CREATOR.createFromParcel(parcel))
                }
            }
            val search: NavigationSearch?
            if (parcel.readInt() == 0) search = null else search =
                NavigationSearch.CREATOR.createFromParcel(parcel)

            return NavigationTabIPXL(title, type, navigation, brandTemp, search)
        }

        override fun newArray(size: Int): Array<NavigationTabIPXL?> {
            return arrayOfNulls(size)
        }
    }
}
