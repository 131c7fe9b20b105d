/*
 * Holds one product interest record: two date strings kept as raw text and an optional
 * InterestType, all parcelled in field order.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductInterestEntry(
    @SerializedName("dateAdded")
    val dateAdded: String?,
    @SerializedName("expirationDate")
    val expirationDate: String?,
    @SerializedName("interestType")
    val interestType: InterestType?
) : Parcelable {
    /**
     * The interest type follows a flag int: 0 means null, and any other value means the enum name
     * comes next and valueOf turns it back into a constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else InterestType.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dateAdded)
        parcel.writeString(expirationDate)
        if (interestType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The name, not the ordinal, is written so that valueOf can read it back; valueOf
            // throws if the name matches no constant.
            parcel.writeString(interestType.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductInterestEntry> {
        override fun createFromParcel(parcel: Parcel): ProductInterestEntry {
            return ProductInterestEntry(parcel)
        }

        override fun newArray(size: Int): Array<ProductInterestEntry?> {
            return arrayOfNulls(size)
        }
    }
}
