/*
 * Carries a list of loyalty vouchers and an optional total Price. It parcels each element through
 * LoyaltyVoucher's own write and read, so this layout depends on that class keeping its field
 * order stable.
 */
package com.gartetra.asw.consumer2.network.model.voucher

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class LoyaltyVoucherList(
    @SerializedName("loyaltyVouchers")
    val loyaltyVouchers: List<LoyaltyVoucher>?,
    @SerializedName("totalAmount")
    val totalAmount: Price? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { LoyaltyVoucher.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a single 0. An empty list is written as 1 and then a size of
        // 0, so the reader restores null and empty as different values.
        if (loyaltyVouchers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader knows how many voucher records to
            // read. Three vouchers give 1, 3, then three records.
            parcel.writeInt(loyaltyVouchers.size)
            for (voucher in loyaltyVouchers) {
                voucher.writeToParcel(parcel, flags)
            }
        }
        // totalAmount comes last, matching the constructor's read order.
        if (totalAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalAmount.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyVoucherList> {
        override fun createFromParcel(parcel: Parcel): LoyaltyVoucherList {
            return LoyaltyVoucherList(parcel)
        }

        override fun newArray(size: Int): Array<LoyaltyVoucherList?> {
            return arrayOfNulls(size)
        }
    }
}
