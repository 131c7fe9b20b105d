/*
 * Carries the optional list of suggestion entries returned by the service, each holding one
 * nullable value string. Both the outer wrapper and the nested Suggestion are Parcelable. The
 * outer parcel stores a presence flag, then the count, then each Suggestion as a single string,
 * and CREATOR rebuilds the list in the same order.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
data class Suggestions(@SerializedName("suggestions") val suggestions: List<Suggestion>?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then size and each item
        if (suggestions == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(suggestions.size)
            for (suggestion in suggestions) {
                suggestion.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each entry parcels as exactly one string, which may be null, with no flag. The outer reader
     * relies on that to step through the entries.
     */
    data class Suggestion(@SerializedName("value") val value: String?) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Suggestion> {
            override fun createFromParcel(parcel: Parcel): Suggestion {
                return Suggestion(parcel.readString())
            }

            override fun newArray(size: Int): Array<Suggestion?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Suggestions> {
        override fun createFromParcel(parcel: Parcel): Suggestions {
            // Flag 0 gives a null list, and flag 1 with size 0 gives an empty one. For ["a", null]
            // the parcel holds 1, 2, "a", null, and reading it gives two Suggestions, the second
            // with a null value.
            val list: ArrayList<Suggestion>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                repeat(size) {
                    list.add(Suggestion.CREATOR.createFromParcel(parcel))
                }
            }
            return Suggestions(list)
        }

        override fun newArray(size: Int): Array<Suggestions?> {
            return arrayOfNulls(size)
        }
    }
}
