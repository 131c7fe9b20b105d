/*
 * Wraps the JSON "preferences" array of full notification preferences and moves it through a
 * Parcel as a presence flag, an element count and the elements themselves.
 */
package com.gartetra.asw.consumer2.network.model.notification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NotificationPreferenceList(
    @SerializedName("preferences")
    val preferenceLists: List<NotificationPreference>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0; a two-element list writes 1, 2, then the parcel data of both
        // preferences back to back.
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

    companion object CREATOR : Parcelable.Creator<NotificationPreferenceList> {
        override fun createFromParcel(parcel: Parcel): NotificationPreferenceList {
            val preferenceLi: MutableList<NotificationPreference>?
            if (parcel.readInt() == 0) preferenceLi = null else {
                // The count read here bounds the loop, so each preference must be read in exactly
                // the layout NotificationPreference wrote, or later items misalign.
                val size = parcel.readInt()
                preferenceLi = ArrayList()
                for (i in 0 until size) {
                    preferenceLi.add(NotificationPreference.CREATOR.createFromParcel(parcel))
                }
            }
            return NotificationPreferenceList(preferenceLi)
        }

        override fun newArray(size: Int): Array<NotificationPreferenceList?> {
            return arrayOfNulls(size)
        }
    }
}
