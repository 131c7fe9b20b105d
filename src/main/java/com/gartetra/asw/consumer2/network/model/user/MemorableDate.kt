/*
 * Holds an optional memorable date record, every field defaulting to null, mapped by Gson through
 * the serialized names and carried across an Android Parcel in a fixed order: flag and sequential
 * number, then occasion type, relative type and date.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MemorableDate(
    @SerializedName("sequentialNumber")
    val sequentialNumber: Int? = null,
    @SerializedName("occasionType")
    val occasionType: String? = null,
    @SerializedName("relativeType")
    val relativeType: String? = null,
    @SerializedName("date")
    val date: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the nullable sequential number
        if (sequentialNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sequentialNumber)
        }
        parcel.writeString(occasionType)
        parcel.writeString(relativeType)
        parcel.writeString(date)
    }

    companion object CREATOR : Parcelable.Creator<MemorableDate> {
        override fun createFromParcel(parcel: Parcel): MemorableDate {
            // The first readInt consumes the flag, and a second int is read only when the flag is
            // nonzero, so null takes one slot and 5 takes two, 1 then 5.
            return MemorableDate(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MemorableDate?> {
            return arrayOfNulls(size)
        }
    }
}
