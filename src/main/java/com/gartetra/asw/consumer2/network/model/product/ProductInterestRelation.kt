/*
 * Pairs a Product with the interest entries recorded for it, as read from JSON. Both fields are
 * optional and are parcelled in a fixed sequence. First comes a flag and then the product's own
 * fields, followed by a flag, the size and each entry of the list. The Parcel constructor must
 * read in exactly that order, because the product's data sits in the stream before the list flag.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductInterestRelation(
    @SerializedName("product")
    val product: Product?,
    @SerializedName("productInterestEntries")
    val productInterestEntries: List<ProductInterestEntry>?
) : Parcelable {
    // Nullable values are preceded by a presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Product.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<ProductInterestEntry>(size)
            for (i in 0 until size) {
                list.add(ProductInterestEntry.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    /**
     * The write order mirrors the Parcel constructor. Kotlin evaluates constructor arguments left
     * to right, which makes the reads consume the product part before the list part.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (product == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Product writes its own fields here. For a null product only a single 0 is written,
            // so a null product with two entries gives 0, 1, 2, entry, entry.
            product.writeToParcel(parcel, flags)
        }
        if (productInterestEntries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productInterestEntries.size)
            for (entry in productInterestEntries) {
                entry.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductInterestRelation> {
        override fun createFromParcel(parcel: Parcel): ProductInterestRelation {
            return ProductInterestRelation(parcel)
        }

        override fun newArray(size: Int): Array<ProductInterestRelation?> {
            return arrayOfNulls(size)
        }
    }
}
