/*
 * Carries an optional loyalty enrollment and optional loyalty information across Android Parcels.
 * writeToParcel writes, for each field in turn, an int flag (0 for null, 1 for present) followed
 * by that field's own parcel data. Creator.createFromParcel reads the flags back in the same
 * order, so the two methods must change together.
 */
package com.gartetra.asw.consumer2.network.model.loyalty

import android.os.Parcel
import android.os.Parcelable

data class UpdateLoyaltyInfo(val loyaltyEnrollment: LoyaltyEnrollment?,
                             val loyaltyInformation: LoyaltyInformation?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (loyaltyEnrollment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loyaltyEnrollment.writeToParcel(parcel, flags)
        }
        if (loyaltyInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loyaltyInformation.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UpdateLoyaltyInfo> {
        override fun createFromParcel(parcel: Parcel): UpdateLoyaltyInfo {
            // Kotlin evaluates constructor arguments left to right, so the enrollment flag and
            // data are read before the information flag, matching the write order.
            return UpdateLoyaltyInfo(
                    if (parcel.readInt() == 0) null else LoyaltyEnrollment.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else LoyaltyInformation.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UpdateLoyaltyInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateLoyaltyInfo> = Creator()
    }
}
