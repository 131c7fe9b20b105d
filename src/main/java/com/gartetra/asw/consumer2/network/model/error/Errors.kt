/*
 * Holds one entry of an error list as six nullable strings that Gson fills from matching keys.
 * ApiError writes and reads each entry in place inside its own parcel.
 */
package com.gartetra.asw.consumer2.network.model.error

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Errors(
    @SerializedName("id")
    val id: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("reason")
    val reason: String?,
    @SerializedName("subject")
    val subject: String?,
    @SerializedName("subjectType")
    val subjectType: String?,
    @SerializedName("type")
    val type: String?
) : Parcelable {

    /**
     * Writes the strings in constructor order. Any of them may be null, and writeString keeps the
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(message)
        parcel.writeString(reason)
        parcel.writeString(subject)
        parcel.writeString(subjectType)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Errors> {
        override fun createFromParcel(parcel: Parcel): Errors {
            // These positional reads must match the write order exactly, or values land in the
            // wrong fields; for example, swapping two lines would put message into reason.
            return Errors(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Errors?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Errors> = Creator()
    }

}
