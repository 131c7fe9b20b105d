/*
 * Holds one named qualifier of a variant option with an optional image. It is parcelled by hand:
 * writeToParcel writes the image flag and payload, then three strings, and createFromParcel reads
 * them back in the same order.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource

data class VariantOptionQualifier(
    @SerializedName("image") val image: ImageResource? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("qualifier") val qualifier: String? = null,
    @SerializedName("value") val value: String? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // The image is preceded by a 0/1 presence flag.
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image.writeToParcel(out, flags)
        }

        // writeString records null itself, so these strings need no flag.
        out.writeString(name)
        out.writeString(qualifier)
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<VariantOptionQualifier> {
        override fun createFromParcel(parcel: Parcel): VariantOptionQualifier {
            val image = if (parcel.readInt() == 0) null else ImageResource.createFromParcel(parcel)
            // Kotlin evaluates the readString arguments left to right, so they fill name,
            // qualifier and value in the order they were written.
            return VariantOptionQualifier(image, parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VariantOptionQualifier?> {
            return arrayOfNulls(size)
        }

    }
}
