/*
 * Holds an address's verification code and its manual-skip flag. Both are optional with null
 * defaults, so JSON or callers may leave them out. In the Parcel, each field is written as a
 * presence int followed by its value, qualityCode first and manualSkipVerification second. The
 * private constructor reads them in that same order.
 */
package com.gartetra.asw.consumer2.network.model.address

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddressQuality(
    @SerializedName("addressQualityCode")
    val qualityCode: AddressQualityCode? = null,
    @SerializedName("manualSkipVerification")
    val manualSkipVerification: Boolean? = null
) : Parcelable {

    private constructor(source: Parcel) : this(
        qualityCode = if (source.readInt() == 0) {
            null
        } else {
            // This reads the enum's name string that writeToParcel in AddressQualityCode emitted
            // right after the flag.
            AddressQualityCode.CREATOR.createFromParcel(source)
        },
        manualSkipVerification = if (source.readInt() == 0) {
            null
        } else {
            // Any non-zero value reads back as true.
            source.readInt() != 0
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (qualityCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            qualityCode.writeToParcel(dest, flags)
        }
        if (manualSkipVerification == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (manualSkipVerification) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressQuality> = object : Parcelable.Creator<AddressQuality> {
            override fun createFromParcel(source: Parcel): AddressQuality {
                return AddressQuality(source)
            }

            override fun newArray(size: Int): Array<AddressQuality?> {
                return arrayOfNulls(size)
            }
        }
    }
}
