/*
 * Holds one key/value pair, with both parts nullable, read by Gson and carried in a Parcel as two
 * strings. writeToParcel and the private constructor must both keep key before value, or the two
 * fields swap on read.
 */
package com.gartetra.asw.consumer2.network.model.address

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddressFeaturesEntry(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?
) : Parcelable {

    private constructor(source: Parcel) : this(
        key = source.readString(),
        value = source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel.writeString accepts null and readString returns it, so a null key or value
        // survives the round trip without a separate flag.
        dest.writeString(key)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressFeaturesEntry> =
            object : Parcelable.Creator<AddressFeaturesEntry> {
                override fun createFromParcel(source: Parcel): AddressFeaturesEntry {
                    return AddressFeaturesEntry(source)
                }

                override fun newArray(size: Int): Array<AddressFeaturesEntry?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
