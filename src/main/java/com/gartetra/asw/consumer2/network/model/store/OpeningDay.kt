/*
 * Holds one opening time and one closing time, read from JSON by their Gson names and parcelled by
 * hand-written code. writeToParcel and createFromParcel must keep the same order: openingTime
 * first, then closingTime.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One opening interval of a week day. */
data class OpeningDay(
    @SerializedName("openingTime")
    val openingTime: Time?,
    @SerializedName("closingTime")
    val closingTime: Time?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(openingTime, flags)
        dest.writeParcelable(closingTime, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OpeningDay> {
        /**
         * Reads the two times in the order writeToParcel wrote them, and a time written as null
         * reads back as null.
         */
        override fun createFromParcel(source: Parcel): OpeningDay = OpeningDay(
            source.readParcelable(Time::class.java.classLoader),
            source.readParcelable(Time::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<OpeningDay?> = arrayOfNulls(size)
    }
}
