/*
 * Holds a non-null key and value mapped from JSON "key" and "value". The Parcel form is the two
 * strings in that order, and Creator reads them back in the same order.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuestionEntry(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<QuestionEntry> {
        override fun createFromParcel(parcel: Parcel): QuestionEntry {
            // The !! makes a null string in the parcel throw instead of building an entry with a
            // null field.
            return QuestionEntry(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<QuestionEntry?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionEntry> = Creator()
    }
}
