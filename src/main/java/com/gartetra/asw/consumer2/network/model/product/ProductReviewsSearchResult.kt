/*
 * Holds one page of product reviews: its pagination, the review list and the sort options. Gson
 * fills it from JSON using the SerializedName keys. It is written to an Android Parcel by hand in
 * writeToParcel, and Creator.createFromParcel reads the fields back in exactly the same order.
 * Each nullable field starts with an int flag, 0 for null and 1 for present, and each list puts
 * its element count after the flag.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Pagination
import com.gartetra.asw.consumer2.network.model.Sort

data class ProductReviewsSearchResult(
    @field:SerializedName("pagination") val pagination: Pagination?,
    @field:SerializedName("results") val results: List<Review>?,
    @field:SerializedName("sorts") val sorts: List<Sort>?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag comes before the payload because the Creator reads the flag first to decide
        // whether anything follows.
        if (pagination == null) { parcel.writeInt(0) } else { parcel.writeInt(1); pagination.writeToParcel(parcel, flags) }
        // For example, three reviews are written as 1, 3 and then three review records. An empty
        // list is written as 1, 0 and reads back as an empty list, not null.
        if (results == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(results.count()); results.forEach { it.writeToParcel(parcel, flags) } }
        if (sorts == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(sorts.count()); sorts.forEach { it.writeToParcel(parcel, flags) } }
    }

    class Creator: Parcelable.Creator<ProductReviewsSearchResult> {
        override fun createFromParcel(parcel: Parcel): ProductReviewsSearchResult {
            // Kotlin evaluates these arguments left to right, so they consume the parcel in the
            // same sequence writeToParcel produced it.
            return ProductReviewsSearchResult(
                if (parcel.readInt() == 0) { null } else { Pagination.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) { null } else { val size = parcel.readInt(); arrayListOf<Review>().apply { for (i in 0 until size) { add(Review.CREATOR.createFromParcel(parcel)) } }},
                if (parcel.readInt() == 0) { null } else { val size = parcel.readInt(); arrayListOf<Sort>().apply { for (i in 0 until size) { add(Sort.CREATOR.createFromParcel(parcel)) } }}
            )
        }

        override fun newArray(size: Int): Array<ProductReviewsSearchResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductReviewsSearchResult> = Creator()
    }

}
