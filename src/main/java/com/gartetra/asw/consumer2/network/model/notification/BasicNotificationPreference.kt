/*
 * Carries one channel's on/off notification setting, filled by Gson and passed as a Parcel.
 */
package com.gartetra.asw.consumer2.network.model.notification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BasicNotificationPreference(
    @SerializedName("channel")
    val channel: String?,

    @SerializedName("enabled")
    val enabled: Boolean?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channel)
        // A null enabled writes a single 0, while a value writes 1 and then 1 or 0, so false
        // becomes 1, 0 and true becomes 1, 1.
        val temp = if (enabled != null) {
            parcel.writeInt(1)
            if (enabled!!) 1 else 0
        } else {
            0
        }
        parcel.writeInt(temp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BasicNotificationPreference> {
        override fun createFromParcel(parcel: Parcel): BasicNotificationPreference {
            val channe: String?
            val enabl: Boolean?
            channe = parcel.readString()
            // The second int is read only when the first is non-zero, which matches the one-int or
            // two-int form that writeToParcel chose.
            if (parcel.readInt() == 0) enabl = null else {
                if (parcel.readInt() == 0) enabl = false else enabl = true
            }
            return BasicNotificationPreference(channe, enabl)
        }

        override fun newArray(size: Int): Array<BasicNotificationPreference?> {
            return arrayOfNulls(size)
        }
    }
}
