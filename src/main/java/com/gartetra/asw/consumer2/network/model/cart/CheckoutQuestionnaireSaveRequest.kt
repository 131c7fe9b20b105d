/*
 * Pairs a questionnaire answer with the cart entry numbers it applies to, and flattens both into
 * an Android Parcel.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import android.os.Parcelable

data class CheckoutQuestionnaireSaveRequest(
    val entryNumbers: List<Int>,
    val questionAnswer: QuestionAnswer
) : Parcelable {

    /**
     * Reads a count and then that many Ints, so entries [3, 7] arrive as 2, 3, 7. The answer's
     * fields come next and must be read last, because writeToParcel writes them last.
     */
    private constructor(parcel: Parcel) : this(
        entryNumbers = mutableListOf<Int>().also { list ->
            val size = parcel.readInt()
            repeat(size) { list.add(parcel.readInt()) }
        },
        questionAnswer = QuestionAnswer.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(entryNumbers.size)
        entryNumbers.forEach { writeInt(it) }
        questionAnswer.writeToParcel(this, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CheckoutQuestionnaireSaveRequest> {
        override fun createFromParcel(parcel: Parcel) = CheckoutQuestionnaireSaveRequest(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CheckoutQuestionnaireSaveRequest>(size)
    }
}
