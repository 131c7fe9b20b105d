/*
 * Models an OAuth error body with the same "error" and "error_description" keys as ApiError but no
 * error list, and parcels its two nullable strings in order.
 */
package com.gartetra.asw.consumer2.network.model.error

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OAuthError(
    @SerializedName("error")
    val error: String?,
    @SerializedName("error_description")
    val errorDescription: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(error)
        parcel.writeString(errorDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OAuthError> {
        override fun createFromParcel(parcel: Parcel): OAuthError {
            // Reads the two strings in the order writeToParcel wrote them, and a null that was
            // written comes back as null.
            return OAuthError(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OAuthError?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OAuthError> = Creator()
    }
}
