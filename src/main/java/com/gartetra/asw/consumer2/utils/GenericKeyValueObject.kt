/*
 * A Parcelable pair of optional strings, where both key and value may be null.
 */
package com.gartetra.asw.consumer2.utils

import android.os.Parcel
import android.os.Parcelable

data class GenericKeyValueObject(val key: String?, val value: String?) : Parcelable {
    /**
     * Reads key, then value, matching writeToParcel's order; nulls come back as nulls.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Swapping these two writes would swap key and value after unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GenericKeyValueObject> {
            override fun createFromParcel(parcel: Parcel) = GenericKeyValueObject(parcel)

            override fun newArray(size: Int) = arrayOfNulls<GenericKeyValueObject>(size)
        }
    }
}
