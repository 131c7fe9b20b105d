/*
 * Describes one CRM segment with an optional active flag plus code, name and date strings, and
 * parcels them field by field.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CrmSegment(
    @SerializedName("active")
    val active: Boolean? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("endDate")
    val endDate: String? = null,
    @SerializedName("startDate")
    val startDate: String? = null,
) : Parcelable {

    /**
     * The nullable Boolean takes up to two ints: null writes 0, true writes 1, 1, and false writes
     * 1, 0. The strings go through writeString, which accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (active) 1 else 0)
        }
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(endDate)
        parcel.writeString(startDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrmSegment> {
        override fun createFromParcel(parcel: Parcel): CrmSegment {
            // The strings are read in constructor order, which must match the write order of code,
            // name, endDate, startDate.
            return CrmSegment(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CrmSegment?> {
            return arrayOfNulls(size)
        }
    }
}
