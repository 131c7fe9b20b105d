/*
 * Holds a variant value category's code, name, optional sequence and optional list of parent
 * VariantCategory objects, read from JSON by Gson and passed in a Parcel. writeToParcel writes
 * code and name, then a flagged sequence, then a flagged count followed by each parent in list
 * order. createFromParcel reads the same fields in the same order. An empty list is written as
 * flag 1 with count 0 and comes back as an empty list, not null.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VariantValueCategory(
    @SerializedName("code") val code: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("sequence") val sequence: Int?,
    @SerializedName("superCategories") val superCategories: List<VariantCategory>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        // A nullable Int has no null form in a Parcel, so a flag comes first: sequence 3 writes 1
        // then 3, while null writes only 0.
        if (sequence == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sequence)
        }
        if (superCategories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how many category records follow, because each element is
            // written inline with nothing between them.
            parcel.writeInt(superCategories.size)
            for (superCategory in superCategories) {
                superCategory.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VariantValueCategory> = object : Parcelable.Creator<VariantValueCategory> {
            override fun newArray(size: Int): Array<VariantValueCategory?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): VariantValueCategory {
                val code = parcel.readString()
                val name = parcel.readString()
                val sequence = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
                val superCategories = if (parcel.readInt() == 0) {
                    null
                } else {
                    val superCategoryCount = parcel.readInt()
                    val superCategoryList = arrayListOf<VariantCategory>()
                    // Each VariantCategory.CREATOR call must consume exactly what that category's
                    // writeToParcel wrote, or every later read is out of place.
                    for (i in 0 until superCategoryCount) {
                        superCategoryList.add(VariantCategory.CREATOR.createFromParcel(parcel))
                    }
                    // This is a mutable ArrayList, though callers see it only as List.
                    superCategoryList
                }
                return VariantValueCategory(code, name, sequence, superCategories)
            }

        }
    }
}
