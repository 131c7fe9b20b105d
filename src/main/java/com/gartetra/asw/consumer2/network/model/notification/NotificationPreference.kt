/*
 * Holds one channel's notification setting with an optional value string and a visibility flag,
 * parsed by Gson. It is parcelled field by field in the order channel, enabled, value, visible.
 */
package com.gartetra.asw.consumer2.network.model.notification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NotificationPreference(
    @SerializedName("channel")
    val channel: String?,

    @SerializedName("enabled")
    val enabled: Boolean?,

    @SerializedName("value")
    val value: String?,

    @SerializedName("visible")
    val visible: Boolean?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channel)
        // A nullable Boolean is written as a presence int, followed, only when present, by 1 for
        // true or 0 for false; null is a single 0.
        if (enabled != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(value)
        if (visible != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (visible!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationPreference> {
        override fun createFromParcel(parcel: Parcel): NotificationPreference {
            val cha = parcel.readString()
            val en: Boolean?
            if (parcel.readInt() == 0) en = null else {
                if (parcel.readInt() == 0) en = false else en = true
            }
            val v = parcel.readString()
            val vi: Boolean?
            if (parcel.readInt() != 0) {
                if (parcel.readInt() == 0) vi = false else vi = true
            } else {
                vi = null
            }
            return NotificationPreference(cha, en, v, vi)
        }

        override fun newArray(size: Int): Array<NotificationPreference?> {
            return arrayOfNulls(size)
        }
    }

}
