/*
 * Describes one loyalty history entry with its date, points and store name as read from JSON. It
 * flattens them into a Parcel in the fixed order date, points, store name, which its Parcel
 * constructor reads back in the same order.
 */
package com.gartetra.asw.consumer2.network.model.loyalty

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoyaltyCardHistoryEntry(@SerializedName("date") val date : String?, @SerializedName("pointsEarned") val pointsEarned :Int?, @SerializedName("storeName") val storeName :String?): Parcelable{
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        // Parcel strings can already carry null but an Int cannot, so pointsEarned is preceded by
        // a flag: 0 means null, and 1 means a value follows.
        if (pointsEarned == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pointsEarned)
        }
        parcel.writeString(storeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyCardHistoryEntry> {
        override fun createFromParcel(parcel: Parcel): LoyaltyCardHistoryEntry {
            return LoyaltyCardHistoryEntry(parcel)
        }

        override fun newArray(size: Int): Array<LoyaltyCardHistoryEntry?> {
            return arrayOfNulls(size)
        }
    }
}
