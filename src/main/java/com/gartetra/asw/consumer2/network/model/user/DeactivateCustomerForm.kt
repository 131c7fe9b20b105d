/*
 * Carries the "terminationReason" string serialized by Gson, with a default reason, and parcels it
 * as a single string.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeactivateCustomerForm(
    @SerializedName("terminationReason")
    val terminationReason: String = "CUSTOMER_SUPPORT"
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(terminationReason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeactivateCustomerForm> {
        override fun createFromParcel(parcel: Parcel): DeactivateCustomerForm {
            return DeactivateCustomerForm(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DeactivateCustomerForm?> {
            return arrayOfNulls(size)
        }
    }
}
