/*
 * Holds one product record that Gson fills from JSON through the SerializedName keys, and lets it
 * travel in an Android Parcel. writeToParcel writes the five strings, then a presence flag and the
 * thumbnail, then a presence flag, a count and each variant category. Creator.createFromParcel
 * reads the same sequence back, so the field order in both methods must stay in step. The CREATOR
 * field is what the Parcel framework looks up to rebuild instances.
 */
package com.gartetra.asw.consumer2.network.model.modiface

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource
import com.gartetra.asw.consumer2.network.model.product.VariantValueCategory

data class ModiFaceProduct(
    @SerializedName("code")
    val code: String?,

    @SerializedName("ean")
    val ean: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("shadeArray")
    val shadeArray: String?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("thumbnailImage")
    val thumbnailImage: ImageResource?,

    @SerializedName("variantValueCategories")
    val variantValuesCategory: List<VariantValueCategory>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings are written directly with no presence flag because Parcel.writeString records
        // null itself.
        parcel.writeString(code)
        parcel.writeString(ean)
        parcel.writeString(name)
        parcel.writeString(shadeArray)
        parcel.writeString(url)

        if (thumbnailImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            thumbnailImage.writeToParcel(parcel, flags)
        }

        // A null list and an empty list stay distinct: null writes only 0, while an empty list
        // writes 1 and then a size of 0.
        if (variantValuesCategory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(variantValuesCategory.size)
            for (variant in variantValuesCategory) {
                variant.writeToParcel(parcel, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<ModiFaceProduct> {
        override fun createFromParcel(parcel: Parcel): ModiFaceProduct {
            val code = parcel.readString()
            val ean = parcel.readString()
            val name = parcel.readString()
            val shadeArray = parcel.readString()
            val url = parcel.readString()
            val thumbnail =
                if (parcel.readInt() == 0) null else ImageResource.CREATOR.createFromParcel(
                    parcel
                )
            // Example: a flag of 1 followed by a size of 2 builds a two-element list by reading
            // two VariantValueCategory records back to back, while a flag of 0 leaves the list
            // null and reads no count.
            var variantValuesCategory: ArrayList<VariantValueCategory>? = null
            if (parcel.readInt() != 0) {
                val variantSize = parcel.readInt()
                variantValuesCategory = ArrayList(variantSize)
                for (i in 0 until variantSize) {
                    variantValuesCategory.add(
                        VariantValueCategory.CREATOR.createFromParcel(
                            parcel
                        )
                    )
                }
            }

            return ModiFaceProduct(
                code,
                ean,
                name,
                shadeArray,
                url,
                thumbnail,
                variantValuesCategory
            )
        }

        override fun newArray(size: Int): Array<ModiFaceProduct?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModiFaceProduct> = Creator()
    }
}
