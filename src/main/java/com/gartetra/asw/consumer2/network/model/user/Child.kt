/*
 * Describes a user's child: an optional id, date of birth, first name and gender, mapped by Gson.
 * It is parceled with the three strings first and the gender after a presence flag.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Child(@SerializedName("id")
                 val id: String? = null,
                 @SerializedName("dateOfBirth")
                 val dateOfBirth: String?,
                 @SerializedName("firstName")
                 val firstName: String?,
                 @SerializedName("gender")
                 val gender: Gender?):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(dateOfBirth)
        dest.writeString(firstName)
        if(gender==null)
            dest.writeInt(0)
        else
        {
            dest.writeInt(1)
            gender.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR: Parcelable.Creator<Child> {
        override fun createFromParcel(source: Parcel): Child {
            // Arguments are read left to right, matching the write order. Gender.CREATOR is called
            // only when the flag just read is nonzero.
            return Child(source.readString(), source.readString(), source.readString(), if(source.readInt()==0) null else Gender.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<Child?> {
          return arrayOfNulls(size)
        }

    }

}
