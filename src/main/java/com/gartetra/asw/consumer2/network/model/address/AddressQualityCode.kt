/*
 * Lists the address verification states. Gson maps the JSON strings "Unverified" and "Verified
 * match" to these constants. In a Parcel, a constant travels by its Kotlin name, not its JSON
 * string, so renaming a constant changes what is written and read.
 */
package com.gartetra.asw.consumer2.network.model.address

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class AddressQualityCode : Parcelable {
    @SerializedName("Unverified")
    UNVERIFIED,
    @SerializedName("Verified match")
    VERIFIED;
    
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressQualityCode> = object : Parcelable.Creator<AddressQualityCode> {
            override fun createFromParcel(source: Parcel): AddressQualityCode {
                // valueOf throws IllegalArgumentException for a name that matches no constant, and
                // !! throws on a null string. The Parcel must therefore hold a name written by
                // writeToParcel above.
                return AddressQualityCode.valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<AddressQualityCode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
