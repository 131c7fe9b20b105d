/*
 * Holds one page of StoreStock results with pagination and sort options, filled from JSON by Gson
 * through the SerializedName keys and passed between Android components as a Parcelable.
 * writeToParcel and createFromParcel must handle pagination, sorts and results in the same order,
 * with the same flag and count layout, or every later read lands on the wrong value.
 */
package com.gartetra.asw.consumer2.network.model.postOffice

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Pagination
import com.gartetra.asw.consumer2.network.model.SortType
import com.gartetra.asw.consumer2.network.model.store.StoreStock

data class PostOffices(
    @SerializedName("pagination")
    val pagination: Pagination?,
    @SerializedName("sorts")
    val sorts: List<SortType>?,
    @SerializedName("results")
    val results: List<StoreStock>?
) : Parcelable {

    /**
     * A null list writes a single 0. A list of two sorts writes 1, then 2, then the two SortType
     * payloads. An empty list writes 1, 0, so it comes back empty rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every nullable value is preceded by a 0/1 presence flag
        if (pagination == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Pagination writes its payload inline, so Pagination.CREATOR in createFromParcel must
            // read back exactly what it writes here.
            pagination.writeToParcel(parcel, flags)
        }
        if (sorts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sorts.size)
            for (type in sorts) {
                type.writeToParcel(parcel, flags)
            }
        }
        if (results == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(results.size)
            for (stock in results) {
                stock.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostOffices> {
        override fun createFromParcel(parcel: Parcel): PostOffices {
            // A Pagination payload follows only when the flag is nonzero; with a 0 flag nothing
            // else is read for this field.
            val pagination = if (parcel.readInt() == 0) null else Pagination.CREATOR.createFromParcel(parcel)
            val sorts: ArrayList<SortType>?
            if (parcel.readInt() == 0) {
                sorts = null
            } else {
                val size = parcel.readInt()
                sorts = ArrayList(size)
                for (index in 0 until size) {
                    sorts.add(SortType.CREATOR.createFromParcel(parcel))
                }
            }
            // Starts as null and is replaced only on a nonzero flag; the outcome is the same as
            // the val-and-if form used for sorts.
            var results: ArrayList<StoreStock>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                results = ArrayList(size)
                for (index in 0 until size) {
                    // parcelableCreator fetches the Parcelable.Creator for StoreStock instead of
                    // naming its CREATOR field directly.
                    results.add(parcelableCreator<StoreStock>().createFromParcel(parcel))
                }
            }
            return PostOffices(pagination, sorts, results)
        }

        override fun newArray(size: Int): Array<PostOffices?> {
            return arrayOfNulls(size)
        }
    }

}
