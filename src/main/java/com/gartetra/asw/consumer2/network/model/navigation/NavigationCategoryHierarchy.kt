/*
 * Models a navigation category tree that Gson fills from JSON and that can be passed through an
 * Android Parcel, with child nodes nested under both subcategories and subsections. writeToParcel
 * writes seven strings, then each child list as a presence flag, a size and each child's full
 * record, then two more strings. Creator.createFromParcel reads the same values in the same order
 * and rebuilds the children through CREATOR. A parcel stores no field names, so any change to one
 * method's order must be made in the other. The featuredProductCode property comes from the JSON
 * key "product".
 */
package com.gartetra.asw.consumer2.network.model.navigation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class NavigationCategoryHierarchy(
        @SerializedName("id") val id: String? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("headerImage") val headerImage: String? = null,
        @SerializedName("color") val color: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("categoryCode") val categoryCode: String? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("subcategories") val subcategories: List<NavigationCategoryHierarchy>? = null,
        @SerializedName("subsections") val subsections: List<NavigationCategoryHierarchy>? = null,
        @SerializedName("product") val featuredProductCode: String? = null,
        @SerializedName("width") val width: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(image)
            writeString(headerImage)
            writeString(color)
            writeString(name)
            writeString(categoryCode)
            writeString(url)
            // A 0 flag makes a null list read back as null. An empty list writes 1 and then size
            // 0, so it reads back as an empty list.
            if (subcategories == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(subcategories.size)
                // Each child writes its whole subtree inline. A node with two leaf children writes
                // its own fields, then 1 and 2, then two complete child records.
                subcategories.forEach { hierarchy ->
                    hierarchy.writeToParcel(this, flags)
                }
            }
            if (subsections == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(subsections.size)
                subsections.forEach { hierarchy ->
                    hierarchy.writeToParcel(this, flags)
                }
            }

            // These strings follow both list blocks, so the reader must use up both lists before
            // it reaches them.
            writeString(featuredProductCode)
            writeString(width)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavigationCategoryHierarchy> {
        override fun createFromParcel(parcel: Parcel): NavigationCategoryHierarchy {
            // Kotlin evaluates arguments left to right, which makes these reads run in the same
            // order as writeToParcel.
            return NavigationCategoryHierarchy(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ArrayList<NavigationCategoryHierarchy>().apply {
                        // The condition above has already read the flag, so this read is the child
                        // count. It happens only when the flag is nonzero.
                        repeat(parcel.readInt()) {
                            // The call recurses through CREATOR, which is an instance of this
                            // Creator, so each nested level reads its own flags and counts.
                            add(CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() == 0) null else ArrayList<NavigationCategoryHierarchy>().apply {
                        repeat(parcel.readInt()) {
                            add(CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<NavigationCategoryHierarchy?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationCategoryHierarchy> = Creator()
    }
}
