/*
 * Wraps a list of QuestionEntry items so that the list can be parcelled, by writing its size and
 * then each entry through the entry's own parcel code.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.gartetra.asw.consumer2.network.model.cart.QuestionEntry

data class QuestionAnswerEntry(
    val entry: List<QuestionEntry>) : Parcelable {
    /**
     * Reads the count, then builds that many entries with QuestionEntry's creator, in the order
     * writeToParcel wrote them; a count of 0 gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<QuestionEntry>().apply {
            repeat(parcel.readInt()) {
                val question = QuestionEntry.CREATOR.createFromParcel(parcel)
                add(question)
            }
        })

    /**
     * The size comes first so the reader knows how many entries to read. For example, three
     * entries write 3 followed by three entry records.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(entry.size)
        entry.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionAnswerEntry> {
        override fun createFromParcel(parcel: Parcel): QuestionAnswerEntry {
            return QuestionAnswerEntry(parcel)
        }

        override fun newArray(size: Int): Array<QuestionAnswerEntry?> {
            return arrayOfNulls(size)
        }
    }
}
