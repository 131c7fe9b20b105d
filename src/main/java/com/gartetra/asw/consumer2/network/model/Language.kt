/*
 * Describes a language by its ISO code and names, read from JSON by Gson and passed between
 * components as a Parcelable.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Language(
    @field:SerializedName("active")
    val active: Boolean? = null,
    @field:SerializedName("isocode")
    val isocode: String? = null,
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("nativeName")
    val nativeName: String? = null
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: a presence flag for active, then its value as 1 or
     * 0, then the three strings; a written sequence of 1, 0 comes back as active = false.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The boolean is stored as an int because the reader rebuilds it with a nonzero test.
            parcel.writeInt(if (active) 1 else 0)
        }
        parcel.writeString(isocode)
        parcel.writeString(name)
        parcel.writeString(nativeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Language> {
        override fun createFromParcel(parcel: Parcel): Language {
            return Language(parcel)
        }

        override fun newArray(size: Int): Array<Language?> {
            return arrayOfNulls(size)
        }
    }
}
