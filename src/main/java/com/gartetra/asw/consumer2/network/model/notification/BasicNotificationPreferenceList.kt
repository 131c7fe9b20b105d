/*
 * Wraps the JSON "preferences" array of basic notification preferences. It parcels the array as a
 * presence flag, a count and then each element in order, and reads it back in that same sequence.
 */
package com.gartetra.asw.consumer2.network.model.notification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BasicNotificationPreferenceList(
    @SerializedName("preferences")
    val preferenceLists: List<BasicNotificationPreference>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 and then a count of 0, so the
        // two stay distinct after a round trip.
        if (preferenceLists != null) {
            parcel.writeInt(1)
            parcel.writeInt(preferenceLists.size)
            for (i in preferenceLists) {
                i.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BasicNotificationPreferenceList> {
        override fun createFromParcel(parcel: Parcel): BasicNotificationPreferenceList {
            val preferenceLi: MutableList<BasicNotificationPreference>?
            if (parcel.readInt() == 0) preferenceLi = null else {
                val size = parcel.readInt()
                preferenceLi = ArrayList()
                // Elements are read back to back, so each one must consume exactly what its
                // writeToParcel wrote, or later elements misalign.
                for (i in 0 until size) {
                    preferenceLi.add(BasicNotificationPreference.CREATOR.createFromParcel(parcel))
                }
            }
            return BasicNotificationPreferenceList(preferenceLi)
        }

        override fun newArray(size: Int): Array<BasicNotificationPreferenceList?> {
            return arrayOfNulls(size)
        }
    }
}
