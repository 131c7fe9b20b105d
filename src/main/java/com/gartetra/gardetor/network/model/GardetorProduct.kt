/*
 * Carries one product's codes, price, display strings, promotion and variant groups, with defaults
 * so missing values still build an instance, and makes it Parcelable. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them; a new field must go at the same place in
 * both, or every later value is misread. Each variant group is written inline by its own
 * writeToParcel and read back through GardetorVariantGroup.CREATOR, so those two formats must also
 * stay matched.
 */
package com.gartetra.gardetor.network.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GardetorProduct(
    val code: String = "",
    val priceValue: Double = 0.0,
    val variantCode: String = "",
    val name: String? = null,
    val imagePLPUrl: String? = null,
    val brandName: String? = null,
    val rangeName: String? = null,
    val variantDescription: String? = null,
    val priceString: String? = null,
    val memberPriceString: String? = null,
    val savePriceString: String? = null,
    val hasOtherVariants: Boolean = false,
    val topPromotion: String? = null,
    val gardetorVariantGroups: List<GardetorVariantGroup> = emptyList()
) : Parcelable {
    /**
     * code and variantCode are asserted non-null; this holds for parcels written by writeToParcel
     * because both properties are non-null Strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        mutableListOf<GardetorVariantGroup>().apply {
            // The count written before the groups sets how many groups are read, and a count of
            // zero gives an empty list.
            repeat(parcel.readInt()) {
                add(GardetorVariantGroup.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeDouble(priceValue)
        dest.writeString(variantCode)
        dest.writeString(name)
        dest.writeString(imagePLPUrl)
        dest.writeString(brandName)
        dest.writeString(rangeName)
        dest.writeString(variantDescription)
        dest.writeString(priceString)
        dest.writeString(memberPriceString)
        dest.writeString(savePriceString)
        // The boolean is stored as an int, 1 for true and 0 for false, to match the != 0 check on
        // read.
        dest.writeInt(if (hasOtherVariants) 1 else 0)
        dest.writeString(topPromotion)
        dest.writeInt(gardetorVariantGroups.size)
        gardetorVariantGroups.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GardetorProduct> {
            override fun createFromParcel(parcel: Parcel): GardetorProduct {
                return GardetorProduct(parcel)
            }

            override fun newArray(size: Int): Array<GardetorProduct?> {
                return arrayOfNulls(size)
            }
        }
    }
}
