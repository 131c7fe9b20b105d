/*
 * Carries the old password and the new one, together with its repeat, for a password change
 * request. Gson names the JSON fields, and the three strings are parceled in a fixed order.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChangePasswordWsDTO(@SerializedName("newPassword")
                               val newPassword: String,
                               @SerializedName("newPasswordCheck")
                               val newPasswordCheck: String,
                               @SerializedName("oldPassword")
                               val oldPassword: String):Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeString(newPassword)
            writeString(newPasswordCheck)
            writeString(oldPassword)
        }
    }

    companion object CREATOR: Parcelable.Creator<ChangePasswordWsDTO>
    {
        override fun createFromParcel(source: Parcel): ChangePasswordWsDTO {
            with(source){
                // Reads follow the write order: newPassword, newPasswordCheck, oldPassword. Each
                // !! throws NullPointerException if readString returns null, because none of the
                // three constructor parameters accepts null.
                return ChangePasswordWsDTO(readString()!!, readString()!!, readString()!!)
            }
        }

        override fun newArray(size: Int): Array<ChangePasswordWsDTO?> {
           return arrayOfNulls(size)
        }
    }
}
