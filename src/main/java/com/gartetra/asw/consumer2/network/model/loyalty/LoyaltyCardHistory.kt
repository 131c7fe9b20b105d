/*
 * Holds one page of loyalty card history that Gson reads from the "entries" and "hasMoreEntries"
 * keys, and copies it through an Android Parcel. The constructor taking a Parcel must read fields
 * in exactly the order that writeToParcel writes them.
 */
package com.gartetra.asw.consumer2.network.model.loyalty

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoyaltyCardHistory(@SerializedName("entries") val entries :MutableList<LoyaltyCardHistoryEntry>?, @SerializedName("hasMoreEntries")  val hasMoreEntries: Boolean?): Parcelable{
    /**
     * Arguments are evaluated left to right, so the reader takes the list flag, the size and then
     * each entry, and only then the boolean's flag and value; an empty list round-trips as 1
     * followed by 0.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { LoyaltyCardHistoryEntry.CREATOR.createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (entries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the entries so that the reader knows how many entries to build
            // before it moves on to the next field.
            parcel.writeInt(entries.size)
            for (value in entries) {
                value.writeToParcel(parcel, flags)
            }
        }
        if (hasMoreEntries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasMoreEntries) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyCardHistory> {
        override fun createFromParcel(parcel: Parcel): LoyaltyCardHistory {
            return LoyaltyCardHistory(parcel)
        }

        override fun newArray(size: Int): Array<LoyaltyCardHistory?> {
            return arrayOfNulls(size)
        }
    }
}
