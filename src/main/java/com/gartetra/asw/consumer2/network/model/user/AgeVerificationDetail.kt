/*
 * Holds two optional flags from a user's age check, mapped from JSON by Gson and passed as a
 * Parcelable. Each Boolean is written as a presence int, followed by 1 or 0 when present, so null,
 * false and true stay distinct.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AgeVerificationDetail(@SerializedName("ageVerified")
                                 val ageVerified: Boolean?,
                                 @SerializedName("blocked")
val blocked: Boolean?):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            if(ageVerified==null)
                writeInt(0)
            else{
                writeInt(1)
                writeInt(if(ageVerified) 1 else 0)
            }

            if(blocked==null)
                writeInt(0)
            else
            {
                writeInt(1)
                writeInt(if (blocked) 1 else 0)
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<AgeVerificationDetail>{
        override fun createFromParcel(source: Parcel): AgeVerificationDetail {
            with(source){
                // Arguments evaluate left to right, so the reads go flag then value for
                // ageVerified, then flag then value for blocked. A 0 flag skips that field's value
                // read.
                return AgeVerificationDetail(if(readInt()==0) null else readInt()!=0, if(readInt()!=0) readInt()!=0 else null)
            }
        }

        override fun newArray(size: Int): Array<AgeVerificationDetail?> {
          return arrayOfNulls(size)
        }
    }
}
