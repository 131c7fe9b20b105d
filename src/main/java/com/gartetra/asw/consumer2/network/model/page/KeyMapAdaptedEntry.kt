/*
 * Holds a key together with a list value and a string value as Gson maps them, and makes the entry
 * Parcelable.
 */
package com.gartetra.asw.consumer2.network.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class KeyMapAdaptedEntry(@SerializedName("arrayValue") val arrayValue : List<String?>?,
                              @SerializedName("key") val key: String?,
                              @SerializedName("strValue") val strValue: String?
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeStringList handles a null list by itself and createStringArrayList gives null back,
        // so no extra flag is written. The list goes first, then key and strValue, the same order
        // createFromParcel reads.
        parcel.writeStringList(arrayValue as List<String>?)
        parcel.writeString(key)
        parcel.writeString(strValue)
    }

    companion object CREATOR : Parcelable.Creator<KeyMapAdaptedEntry> {


        override fun createFromParcel(parcel: Parcel): KeyMapAdaptedEntry {

            return KeyMapAdaptedEntry(
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<KeyMapAdaptedEntry?> {

            return arrayOfNulls(size)
        }
    }

}
