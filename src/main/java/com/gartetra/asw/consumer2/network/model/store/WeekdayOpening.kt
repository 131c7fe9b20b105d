/*
 * Carries one weekday's store hours, with field names that Gson maps from JSON, and turns them
 * into an Android Parcel and back. writeToParcel and CREATOR.createFromParcel must walk the fields
 * in the same order. Each nullable object field is preceded by an int flag: 0 means null, and 1
 * means the value follows. The two strings go last. A change to the order or the encoding on one
 * side must be made on the other too, or every later read lands on the wrong data.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WeekdayOpening(@SerializedName("closed")
                          val closed: Boolean?,
                          @SerializedName("closingTime")
                          val closingTime: Time?,
                          @SerializedName("openingTime")
                          val openingTime: Time?,
                          @SerializedName("openingTimeIntervals")
                          val openingTimeIntervals: List<OpeningDay>?,
                          @SerializedName("weekDay")
                          val weekDay: String?,
                          @SerializedName("shortenedWeekDay")
                          val shortenedWeekDay: String?): Parcelable {
    /**
     * Example: closed=false with no closingTime writes 1, 0 for closed and then a single 0 for
     * closingTime, with nothing more for that field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(closed==null)
            dest.writeInt(0)
        else
        {
            // The flag and the value are separate ints, so null, false and true each stay distinct
            // after a round trip.
            dest.writeInt(1)
            dest.writeInt(if(this.closed) 1 else 0)
        }

        if(closingTime==null)
            dest.writeInt(0)
        else
        {
            dest.writeInt(1)
            closingTime.writeToParcel(dest,flags)
        }

        if(openingTime==null)
            dest.writeInt(0)
        else
        {
            dest.writeInt(1)
            openingTime.writeToParcel(dest,flags)
        }

        if(openingTimeIntervals==null)
            dest.writeInt(0)
        else
        {
            dest.writeInt(1)
            // The count goes before the elements so the reader can size its ArrayList and know how
            // many to read. An empty list writes 1, then 0, and no elements.
            dest.writeInt(openingTimeIntervals.size)
            for(i in 0 until openingTimeIntervals.size)
            {
                openingTimeIntervals[i].writeToParcel(dest, flags)
            }
        }

        dest.writeString(this.weekDay)
        dest.writeString(this.shortenedWeekDay)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR: Parcelable.Creator<WeekdayOpening> {
        override fun createFromParcel(source: Parcel): WeekdayOpening
        {

            val closed: Boolean?
            if(source.readInt()==0)
                closed = null
            else
            {
                closed = source.readInt()!=0
            }


            val closingTime: Time?
            if(source.readInt()==0)
                closingTime = null
            else
            {
                // parcelableCreator finds Time's CREATOR through the reified type and reads the
                // Time from the parcel's current position.
                closingTime = parcelableCreator<Time>().createFromParcel(source)
            }


            val openingTime: Time?
            if(source.readInt()==0)
                openingTime = null
            else
            {
                openingTime = parcelableCreator<Time>().createFromParcel(source)
            }


            val openingTimeIntervals: ArrayList<OpeningDay>?
            if(source.readInt()==0)
                openingTimeIntervals = null
            else
            {
                val openingTimeIntervalsSize = source.readInt()
                openingTimeIntervals = ArrayList(openingTimeIntervalsSize)
                for(i in 0 until openingTimeIntervalsSize)
                {
                    openingTimeIntervals.add(OpeningDay.CREATOR.createFromParcel(source))
                }
            }

            // Kotlin evaluates arguments left to right, so weekDay is read before
            // shortenedWeekDay, matching the order they were written.
            return WeekdayOpening(closed, closingTime, openingTime, openingTimeIntervals, source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<WeekdayOpening?>
        {
            return arrayOfNulls(size)
        }
    }
}
