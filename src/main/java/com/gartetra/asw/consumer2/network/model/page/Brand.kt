/*
 * Holds a brand with an optional category, mapped from JSON by Gson and made Parcelable. brandUrl
 * and category default to null when a Brand is built in code. Fields are written as code, name,
 * brandUrl, a category presence flag followed by the Category data, and smallLogoUrl, then read
 * back in the same order.
 */
package com.gartetra.asw.consumer2.network.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.catalog.Category

data class Brand(@SerializedName("code") val code : String,
                 @SerializedName("name") val name: String,
                 @SerializedName("brandUrl") val brandUrl: String? = null,
                 @SerializedName("category") val category: Category? = null,
                 @SerializedName("smallLogoUrl") val smallLogoUrl: String?) : Parcelable{

    companion object CREATOR : Parcelable.Creator<Brand> {

        override fun createFromParcel(parcel: Parcel): Brand {
            // code and name have non-null types, and !! throws NullPointerException if either slot
            // held null. Category.createFromParcel runs only after a flag of 1.
            return Brand(
                    parcel.readString()!!,
                        parcel.readString()!!,parcel.readString(),
                            if (parcel.readInt() == 0) null else Category.createFromParcel(parcel),
                                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Brand?> {
           return arrayOfNulls(size)
        }
    }

    /**
     * code and name cannot be null here because their types are non-null, so parcels written by
     * this method satisfy the !! reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(brandUrl)
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        }
        parcel.writeString(smallLogoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }
}
