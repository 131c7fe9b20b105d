/*
 * Holds an optional list of key/value entries that Gson fills from the JSON key "entry", and lets
 * Android pass it between components as a Parcel. writeToParcel writes a presence flag, then the
 * count, then each entry. The private Parcel constructor reads those values back in the same
 * order, so the two must be changed together.
 */
package com.gartetra.asw.consumer2.network.model.address

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddressFeatures(
    @SerializedName("entry")
    val entry: List<AddressFeaturesEntry>?
) : Parcelable {

    private constructor(source: Parcel) : this(
        entry = if (source.readInt() == 0) {
            null
        } else {
            val addressesSize = source.readInt()
            val addresses = mutableListOf<AddressFeaturesEntry>()
            repeat(addressesSize) {
                addresses.add(AddressFeaturesEntry.CREATOR.createFromParcel(source))
            }
            addresses
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (entry == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(entry.size)
            entry.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressFeatures> = object : Parcelable.Creator<AddressFeatures> {
            override fun createFromParcel(source: Parcel): AddressFeatures {
                return AddressFeatures(source)
            }

            override fun newArray(size: Int): Array<AddressFeatures?> {
                return arrayOfNulls(size)
            }
        }
    }
}
