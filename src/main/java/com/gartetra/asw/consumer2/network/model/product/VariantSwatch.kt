/*
 * Carries a swatch's type and value from the "type" and "value" JSON keys and lets it travel in a
 * Parcel. writeToParcel writes a 0 or 1 presence flag, then the type if present, then the value
 * string. CREATOR reads these in the same order, so both sides must change together.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VariantSwatch(
    @SerializedName("type") val type: VariantSwatchType? = null,
    @SerializedName("value") val value: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Without the flag, the reader could not tell whether type data or the value string comes
        // next.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            type.writeToParcel(parcel, flags)
        }
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VariantSwatch> = object : Parcelable.Creator<VariantSwatch> {
            override fun newArray(size: Int): Array<VariantSwatch?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): VariantSwatch {
                return VariantSwatch(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The enum's creator reads the name string that
                        // VariantSwatchType.writeToParcel wrote.
                        VariantSwatchType.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString()
                )
            }

        }
    }
}
