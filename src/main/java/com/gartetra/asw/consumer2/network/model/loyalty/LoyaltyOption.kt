/*
 * Lists three loyalty choices, with Gson mapping each JSON string to the constant of the same
 * name, and parcels a constant as its name string.
 */
package com.gartetra.asw.consumer2.network.model.loyalty

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class LoyaltyOption: Parcelable {
    @SerializedName("DIGITAL_LOYALTY")
    DIGITAL_LOYALTY,
    @SerializedName("PHYSICAL_LOYALTY")
    PHYSICAL_LOYALTY,
    @SerializedName("NO_LOYALTY")
    NO_LOYALTY;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyOption> {
        override fun createFromParcel(parcel: Parcel): LoyaltyOption {
            // valueOf throws if the string is not a constant name, and !! throws on a null string;
            // writeToParcel always writes a non-null name.
            return LoyaltyOption.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LoyaltyOption?> {
            return arrayOfNulls(size)
        }
    }
}
