/*
 * Models a store stock search result: map bounds, source coordinates, location text, pagination,
 * the searched product, sort options and matching stores. Gson fills it from JSON, and it is
 * passed between Android components as a Parcelable. writeToParcel lays the fields out in a fixed
 * order, putting an int flag (0 for null, 1 for present) before each nullable field except the
 * string, and createFromParcel consumes exactly the same sequence. Any field that is added,
 * removed or reordered must be changed the same way in both methods, or every later read is
 * misaligned.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.DeprecatedPagination
import com.gartetra.asw.consumer2.network.model.SortType
import com.gartetra.asw.consumer2.network.model.product.Product

data class StoreStockFinder(
    @SerializedName("boundEastLongitude")
    val boundEastLongitude: Double?,
    @SerializedName("boundNorthLatitude")
    val boundNorthLatitude: Double?,
    @SerializedName("boundSouthLatitude")
    val boundSouthLatitude: Double?,
    @SerializedName("boundWestLongitude")
    val boundWestLongitude: Double?,
    @SerializedName("locationText")
    val locationText: String?,
    @SerializedName("pagination")
    val pagination: DeprecatedPagination?,
    @SerializedName("product")
    val product: Product?,
    @SerializedName("sorts")
    val sorts: List<SortType>?,
    @SerializedName("sourceLatitude")
    val sourceLatitude: Double?,
    @SerializedName("sourceLongitude")
    val sourceLongitude: Double?,
    @SerializedName("stores")
    val stores: List<StoreStock>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null Double cannot go through writeDouble, so each nullable number and nested object gets
     * a presence flag first; for example, boundEastLongitude = 12.5 writes 1 then 12.5, while null
     * writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (boundEastLongitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(boundEastLongitude)
        }
        if (boundNorthLatitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(boundNorthLatitude)
        }
        if (boundSouthLatitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(boundSouthLatitude)
        }
        if (boundWestLongitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(boundWestLongitude)
        }
        // There is no flag here because writeString accepts null and readString returns it as
        // null.
        parcel.writeString(locationText)

        if (pagination == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its own fields inline into this same parcel, so its reader
            // must be called at the matching position.
            pagination.writeToParcel(parcel, flags)
        }
        if (product == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            product.writeToParcel(parcel, flags)
        }
        if (sorts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count goes before the elements so the reader knows how many to rebuild; an empty
            // list writes 1 then 0 and reads back as an empty list, not null.
            parcel.writeInt(sorts.size)
            for (result in sorts) {
                result.writeToParcel(parcel, flags)
            }
        }
        if (sourceLatitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(sourceLatitude)
        }
        if (sourceLongitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(sourceLongitude)
        }
        if (stores == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(stores.size)
            for (result in stores) {
                result.writeToParcel(parcel, flags)
            }
        }
    }


    companion object CREATOR : Parcelable.Creator<StoreStockFinder> {
        override fun createFromParcel(parcel: Parcel): StoreStockFinder {
            // Each read pairs a flag with its value, and reading the double only when the flag is
            // non-zero keeps the stream aligned with the writer.
            val boundEastLongitude = if (parcel.readInt() == 0) null else parcel.readDouble()
            val boundNorthLatitude = if (parcel.readInt() == 0) null else parcel.readDouble()
            val boundSouthLatitude = if (parcel.readInt() == 0) null else parcel.readDouble()
            val boundWestLongitude = if (parcel.readInt() == 0) null else parcel.readDouble()
            val locationText = parcel.readString()
            // parcelableCreator looks up the CREATOR of DeprecatedPagination, which reads the
            // fields that the nested writeToParcel wrote.
            val pagination = if (parcel.readInt() == 0) null else parcelableCreator<DeprecatedPagination>().createFromParcel(parcel)
            val product = if (parcel.readInt() == 0) null else Product.CREATOR.createFromParcel(parcel)
            val sorts = if (parcel.readInt() == 0) {
                null
            } else {
                // For example, a sorts list of two entries was written as 1, 2, entry, entry, so
                // this reads the 2 and then two entries.
                val size = parcel.readInt()
                val list = ArrayList<SortType>(size)
                repeat(size) {
                    list.add(SortType.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val sourceLatitude = if (parcel.readInt() == 0) null else parcel.readDouble()
            val sourceLongitude = if (parcel.readInt() == 0) null else parcel.readDouble()
            val stores = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<StoreStock>(size)
                repeat(size) {
                    list.add(parcelableCreator<StoreStock>().createFromParcel(parcel))
                }
                list
            }
            // The positional arguments follow the constructor order rather than the parcel order,
            // though here the two orders match.
            return StoreStockFinder(
                boundEastLongitude, boundNorthLatitude, boundSouthLatitude, boundWestLongitude,
                locationText, pagination, product, sorts, sourceLatitude, sourceLongitude, stores
            )
        }

        override fun newArray(sizeArray: Int): Array<StoreStockFinder?> {
            return arrayOfNulls(sizeArray)
        }
    }
}
