/*
 * Optional holder for a QuestionAnswerEntry that parcels a presence marker before the nested
 * answers, so a missing set comes back as null.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable

data class Questionnaire(
    val questionAnswers: QuestionAnswerEntry? = null
) : Parcelable {
    /**
     * A leading 0 means no answers were written and gives null; any other value means
     * QuestionAnswerEntry data follows.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else QuestionAnswerEntry.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * Writes 1 and then the nested answers' own parcel data, which the reader expects in that
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (questionAnswers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            questionAnswers.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Questionnaire> {
        override fun createFromParcel(parcel: Parcel): Questionnaire {
            return Questionnaire(parcel)
        }

        override fun newArray(size: Int): Array<Questionnaire?> {
            return arrayOfNulls(size)
        }
    }
}
