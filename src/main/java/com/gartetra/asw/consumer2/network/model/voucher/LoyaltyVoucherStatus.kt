/*
 * Lists two voucher availability states. Gson maps them from the JSON strings "Available" and
 * "NotAvailable", but a Parcel stores the Kotlin constant name instead.
 */
package com.gartetra.asw.consumer2.network.model.voucher

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class LoyaltyVoucherStatus : Parcelable {
    @SerializedName("Available")
    AVAILABLE,
    @SerializedName("NotAvailable")
    NOT_AVAILABLE;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyVoucherStatus> {
        override fun createFromParcel(source: Parcel): LoyaltyVoucherStatus {
            // A null string throws at the !! check, and a name that matches no constant makes
            // valueOf throw IllegalArgumentException.
            return valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<LoyaltyVoucherStatus?> {
            return arrayOfNulls(size)
        }
    }
}
