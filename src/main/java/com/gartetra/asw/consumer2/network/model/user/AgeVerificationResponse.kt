/*
 * Wraps the optional result of an age verification request. It is parceled as a presence int
 * followed by the enum constant's name.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AgeVerificationResponse(@SerializedName("result")
                                   val result: Status?):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(result==null) {
            dest.writeInt(0)

        }
        else{
            dest.writeInt(1)
            dest.writeString(result.name)
        }
    }

    companion object CREATOR: Parcelable.Creator<AgeVerificationResponse>{
        override fun createFromParcel(source: Parcel): AgeVerificationResponse {
            // Status.valueOf throws IllegalArgumentException when the stored name matches no
            // constant. The written name must therefore match a constant of this enum exactly, and
            // the !! throws if the string read is null.
            return AgeVerificationResponse(if(source.readInt()==0) null else Status.valueOf(source.readString()!!))
        }

        override fun newArray(size: Int): Array<AgeVerificationResponse?> {
            return arrayOfNulls(size)
        }

    }
    enum class Status{
      SUCCESS,
      MISMATCH,
      ERROR,
      INVALID
    }

}
