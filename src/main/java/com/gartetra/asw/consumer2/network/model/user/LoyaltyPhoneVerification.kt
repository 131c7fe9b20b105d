/*
 * Holds a verification session id and phone number, named for Gson by @SerializedName, and lets
 * them cross an Android Parcel.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LoyaltyPhoneVerification(
    @SerializedName("phoneVerificationSessionId")
    val phoneVerificationSessionId: String?,
    @SerializedName("phoneNumber")
    val phoneNumber: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneVerificationSessionId)
        parcel.writeString(phoneNumber)
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyPhoneVerification> {
        override fun createFromParcel(parcel: Parcel): LoyaltyPhoneVerification {
            // Reads follow writeToParcel's order, session id then phone number; swapping them
            // would silently exchange the two fields, and either may come back null.
            return LoyaltyPhoneVerification(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LoyaltyPhoneVerification?> {
            return arrayOfNulls(size)
        }
    }
}
