/*
 * Holds an error message and timestamp that Gson maps from the "error" and "timestamp" keys. It
 * can be passed in a Parcel as the message followed by the timestamp.
 */
package com.gartetra.gardetor.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GardetorError(
        @SerializedName("error") val error: String? = null,
        @SerializedName("timestamp") val timestamp: Long = -1L
) : Parcelable {
    /**
     * The read order matches writeToParcel. The error may come back null, and an instance built
     * without a timestamp keeps -1L.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(error)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GardetorError> {
        override fun createFromParcel(parcel: Parcel): GardetorError {
            return GardetorError(parcel)
        }

        override fun newArray(size: Int): Array<GardetorError?> {
            return arrayOfNulls(size)
        }
    }
}
