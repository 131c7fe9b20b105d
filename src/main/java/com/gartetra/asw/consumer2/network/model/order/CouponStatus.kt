/*
 * Lists the coupon states as an enum that parcels itself as its constant name. It is rebuilt with
 * valueOf, so readers depend only on names, not ordinals.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable

enum class CouponStatus : Parcelable {
    REJECTED,
    ACTIVE,
    INACTIVE;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<CouponStatus> {
        override fun createFromParcel(parcel: Parcel): CouponStatus {
            // A null string fails on the !! check, and an unknown name makes valueOf throw.
            return CouponStatus.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CouponStatus?> {
            return arrayOfNulls(size)
        }
    }
}
