/*
 * Enumerates two CRM statuses, each mapped to the matching JSON string, and parcels a constant by
 * its name.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class CrmStatus : Parcelable {
    @SerializedName("DIRTY")
    DIRTY,

    @SerializedName("UPDATED")
    UPDATED;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrmStatus> {
        override fun createFromParcel(parcel: Parcel): CrmStatus {
            // valueOf throws if the parcel holds a name that matches no constant, and the non-null
            // assertion throws on a null string.
            return CrmStatus.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CrmStatus?> {
            return arrayOfNulls(size)
        }
    }
}
