/*
 * Wraps an optional list of Voucher objects. It parcels them as a presence flag, the element
 * count, then each Voucher written by its own writeToParcel, and the Parcel constructor reads them
 * back in the same order.
 */
package com.gartetra.asw.consumer2.network.model.voucher

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VoucherList(
    @SerializedName("vouchers")
    val vouchers: List<Voucher>? = null
) : Parcelable {
    // The list is preceded by a presence flag (0 = null, 1 = present) and its size
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { Voucher.CREATOR.createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (vouchers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how many elements to build before it reads them. Two
            // vouchers give 1, 2, then two voucher records, while null gives only 0.
            parcel.writeInt(vouchers.size)
            for (voucher in vouchers) {
                voucher.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoucherList> {
        override fun createFromParcel(parcel: Parcel): VoucherList {
            return VoucherList(parcel)
        }

        override fun newArray(size: Int): Array<VoucherList?> {
            return arrayOfNulls(size)
        }
    }
}
