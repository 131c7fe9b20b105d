/*
 * Wraps the optional list of review traits returned by the service and makes it Parcelable. The
 * parcel stores a presence flag, then the count, then each ReviewTrait in list order, and CREATOR
 * reads them back the same way.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
data class ReviewTraitsResponse(@SerializedName("traits") val traits: List<ReviewTrait>?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then size and each item
        if (traits == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(traits.size)
            for (trait in traits) {
                trait.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewTraitsResponse> {
        override fun createFromParcel(parcel: Parcel): ReviewTraitsResponse {
            // A null list and an empty list stay distinct: flag 0 gives null, while flag 1 with
            // size 0 gives an empty list. With two traits the parcel reads 1, 2, trait, trait.
            val list: ArrayList<ReviewTrait>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                repeat(size) {
                    list.add(ReviewTrait.CREATOR.createFromParcel(parcel))
                }
            }
            return ReviewTraitsResponse(list)
        }

        override fun newArray(size: Int): Array<ReviewTraitsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
