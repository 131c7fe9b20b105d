/*
 * Carries a list of question key/value entries, read from JSON under "question" and flattened into
 * a Parcel. writeToParcel writes a count and then hands each entry to QuestionEntry; Creator reads
 * the count and rebuilds that many entries through QuestionEntry.CREATOR, in the same order.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuestionAnswer(
    @SerializedName("question")
    val questionEntry: List<QuestionEntry>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Size first, then each entry without a null marker
        parcel.writeInt(questionEntry.size)
        for (entry in questionEntry) {
            entry.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<QuestionAnswer> {
        override fun createFromParcel(parcel: Parcel): QuestionAnswer {
            val size = parcel.readInt()
            // The list is presized to the count read; a count of 0 gives an empty list, never
            // null.
            val list = ArrayList<QuestionEntry>(size)
            for (i in 0 until size) {
                list.add(QuestionEntry.CREATOR.createFromParcel(parcel))
            }
            return QuestionAnswer(list)
        }

        override fun newArray(size: Int): Array<QuestionAnswer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionAnswer> = Creator()
    }
}
