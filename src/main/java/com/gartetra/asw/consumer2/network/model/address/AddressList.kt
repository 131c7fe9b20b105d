/*
 * Wraps the non-null "addresses" list from Gson so it can travel in a Parcel. The layout is the
 * element count followed by each Address, written by its own writeToParcel and read back through
 * the creator that parcelableCreator finds for Address.
 */
package com.gartetra.asw.consumer2.network.model.address

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddressList(
    @SerializedName("addresses")
    val addresses: List<Address>
) : Parcelable {

    private constructor(source: Parcel) : this(
        addresses = mutableListOf<Address>().apply {
            // This count must be the first int written by writeToParcel. No presence flag exists
            // here, unlike the nullable lists in the sibling models.
            val addressesSize = source.readInt()
            repeat(addressesSize) {
                // parcelableCreator is called again for each element rather than once before the
                // loop.
                add(parcelableCreator<Address>().createFromParcel(source))
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(addresses.size)
        addresses.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressList> = object : Parcelable.Creator<AddressList> {
            override fun createFromParcel(source: Parcel): AddressList {
                return AddressList(source)
            }

            override fun newArray(size: Int): Array<AddressList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
