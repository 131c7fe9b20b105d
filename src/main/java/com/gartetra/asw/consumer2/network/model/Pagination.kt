/*
 * Carries the paging state of a list response: item counts, the current page, totals, and whether
 * neighbouring pages exist. Gson fills it from the JSON keys in the SerializedName annotations,
 * and Parcelable support lets it be passed between Android components. Every field is optional and
 * is parcelled as a presence int followed, only when present, by its value, so the Parcel
 * constructor must read the six fields in exactly the order writeToParcel writes them.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Pagination(

    @field:SerializedName("count")
	val count: Int?,

    @field:SerializedName("hasNext")
	val hasNext: Boolean?,

    @field:SerializedName("hasPrevious")
	val hasPrevious: Boolean?,

    @field:SerializedName("page")
	val page: Int?,

    @field:SerializedName("totalCount")
	val totalCount: Int?,

    @field:SerializedName("totalPages")
	val totalPages: Int?
):Parcelable {
    /**
     * Each condition's readInt consumes the presence flag before the value; for page = 2 the
     * parcel holds 1 then 2, and for hasNext = null it holds a single 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
        if (hasNext == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // True and false become 1 and 0; the reader treats any nonzero int as true.
            parcel.writeInt(if (hasNext) 1 else 0)
        }
        if (hasPrevious == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasPrevious) 1 else 0)
        }
        if (page == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(page)
        }
        if (totalCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalCount)
        }
        if (totalPages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalPages)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pagination> {
        override fun createFromParcel(parcel: Parcel): Pagination {
            return Pagination(parcel)
        }

        override fun newArray(size: Int): Array<Pagination?> {
            return arrayOfNulls(size)
        }
    }
}
