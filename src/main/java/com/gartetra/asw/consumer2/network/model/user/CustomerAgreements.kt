/*
 * Holds two optional JSON flags for privacy and terms updates. It parcels each flag as a presence
 * int followed by a value int.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CustomerAgreements(
    @SerializedName("privacyUpdateRequired")
    val privacyUpdateRequired: Boolean?,
    @SerializedName("termsUpdateRequired")
    val termsUpdateRequired: Boolean?
) : Parcelable {

    /**
     * With privacyUpdateRequired = true and termsUpdateRequired = null, the parcel holds 1, 1, 0,
     * which is three ints in all.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (privacyUpdateRequired == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (privacyUpdateRequired) 1 else 0)
        }
        if (termsUpdateRequired == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (termsUpdateRequired) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerAgreements> {
        override fun createFromParcel(parcel: Parcel): CustomerAgreements {
            return CustomerAgreements(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CustomerAgreements?> {
            return arrayOfNulls(size)
        }
    }
}
