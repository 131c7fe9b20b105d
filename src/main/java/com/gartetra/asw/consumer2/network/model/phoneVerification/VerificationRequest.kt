/*
 * Carries a phone verification request body: a phone number with its country code and an optional
 * nested CheckRequest holding a code and reference. All of these are mutable properties set after
 * the no-argument constructor and named for Gson by their serialized names. Both classes are
 * Parcelable, and writeToParcel writes one int that the Parcel constructor reads back, so the two
 * sides stay aligned in the parcel stream.
 */
package com.gartetra.asw.consumer2.network.model.phoneVerification

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class VerificationRequest() : Parcelable {

    @SerializedName("checkRequest")
    var checkRequest: CheckRequest? = null
    @SerializedName("countryCode")
    var countryCode: String? = null
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null

    constructor(parcel: Parcel) : this() {
        // only a marker is parcelled, the properties are not
        parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class CheckRequest() : Parcelable {

        @SerializedName("code")
        var code: String? = null
        @SerializedName("reference")
        var reference: String? = null

        /**
         * Reads the single int that writeToParcel below writes, keeping the parcel position in
         * step.
         */
        constructor(parcel: Parcel) : this() {
            parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CheckRequest> {
            override fun createFromParcel(parcel: Parcel): CheckRequest {
                return CheckRequest(parcel)
            }

            override fun newArray(size: Int): Array<CheckRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Android looks up this companion as CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<VerificationRequest> {
        override fun createFromParcel(parcel: Parcel): VerificationRequest {
            return VerificationRequest(parcel)
        }

        override fun newArray(size: Int): Array<VerificationRequest?> {
            return arrayOfNulls(size)
        }
    }
}
