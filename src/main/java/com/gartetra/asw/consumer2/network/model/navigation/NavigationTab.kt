/*
 * Represents a navigation tab: a title and type, plus an optional category tree, optional brand
 * lists grouped by string key, and an optional search. Each optional part is parceled behind a 0
 * or 1 presence flag, and nested objects are handed to their own writeToParcel and CREATOR.
 * Reading depends on the flags, counts and nested records appearing in exactly the order
 * writeToParcel emits them.
 */
package com.gartetra.asw.consumer2.network.model.navigation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.catalog.BrandData

import java.util.LinkedHashMap

data class NavigationTab(
        @SerializedName("title") val title: String,
        @SerializedName("type") val type: String,
        @SerializedName("navigation") val navigation: NavigationCategoryHierarchy?,
        @SerializedName("brands") val brands: LinkedHashMap<String, List<BrandData>>?,
        @SerializedName("search") val search: NavigationSearch?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(type)
            if (navigation == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The hierarchy writes its whole tree inline right after the flag, so the brands
                // flag comes only after the last nested node.
                navigation.writeToParcel(this, flags)
            }
            if (brands == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The brand layout is the flag, the key count, then for each key its string, list
                // size and BrandData records. For example, {"A": [b1, b2]} writes 1, 1, "A", 2,
                // b1, b2.
                writeInt(brands.size)
                // A LinkedHashMap iterates in insertion order, and the reader inserts keys in the
                // order it reads them, so key order survives the round trip.
                brands.forEach {
                    writeString(it.key)
                    writeInt(it.value.size)
                    it.value.forEach {
                        it.writeToParcel(this, flags)
                    }
                }
            }
            if (search == null) {
                writeInt(0)
            } else {
                writeInt(1)
                search.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavigationTab> {
        override fun createFromParcel(parcel: Parcel): NavigationTab {
            return NavigationTab(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else NavigationCategoryHierarchy.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else LinkedHashMap<String, List<BrandData>>().apply {
                        repeat(parcel.readInt()) {
                            // The key is read before the list size because it was written first.
                            // List(n) runs its lambda n times in order, reading consecutive
                            // BrandData records.
                            put(parcel.readString()!!, List(parcel.readInt()) {
                                BrandData.CREATOR.createFromParcel(parcel)
                            })
                        }
                    },
                    if (parcel.readInt() == 0) null else NavigationSearch.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<NavigationTab?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationTab> = Creator()
    }
}
