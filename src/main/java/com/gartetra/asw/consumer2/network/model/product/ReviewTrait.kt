/*
 * Groups the values reported for one review trait under a code string, and flattens the group into
 * a Parcel for Android transfer. The trait code is written first, then the number of values, then
 * each ReviewTraitValue through its own writeToParcel. The Parcel constructor reads the fields
 * back in that same order.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReviewTrait(
    @SerializedName("code") val code: String,
    @SerializedName("values") val values: List<ReviewTraitValue>
) : Parcelable {
    /**
     * Here code and values are non-null. The list therefore has no presence flag, only a count.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let { count ->
            ArrayList<ReviewTraitValue>(count).apply {
                // A count of 0 creates an empty list. Each element reads its own fields from the
                // shared parcel.
                repeat(count) { add(ReviewTraitValue.CREATOR.createFromParcel(parcel)) }
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeInt(values.size)
        values.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewTrait> {
        override fun createFromParcel(parcel: Parcel): ReviewTrait {
            return ReviewTrait(parcel)
        }

        override fun newArray(size: Int): Array<ReviewTrait?> {
            return arrayOfNulls(size)
        }
    }
}
