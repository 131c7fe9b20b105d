/*
 * Models a coupon applied to an order, read from JSON through Gson and passed between components
 * as a Parcelable. The strings are written directly. Each nullable Double, and the status, is
 * preceded by an int flag, 0 for absent or 1 for present, so the Parcel constructor must read in
 * writeToParcel's order. The status is parcelled by CouponStatus as its constant name.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CouponDetail(

    @field:SerializedName("couponCode")
    val couponCode: String? = null,

    @field:SerializedName("errorMessage")
    val errorMessage: String? = null,

    @field:SerializedName("percentageDiscountValue")
    val percentageDiscountValue: Double? = null,

    @field:SerializedName("status")
    val status: CouponStatus? = null,

    @field:SerializedName("value")
    val value: Double? = null

) : Parcelable {
    /**
     * With percentageDiscountValue null, the first readInt after the two strings returns 0 and no
     * double is read. The next int is then the status flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readInt().let { if (it == 0) null else CouponStatus.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() }
    ) {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(couponCode)
        parcel.writeString(errorMessage)
        if(percentageDiscountValue == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeDouble(percentageDiscountValue) }
        // A present status is written as flag 1 followed by its name string, and
        // CouponStatus.CREATOR reads it back.
        if(status == null) parcel.writeInt(0) else {parcel.writeInt(1); status.writeToParcel(parcel,flags) }
        if(value == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeDouble(value) }
    }

    companion object CREATOR : Parcelable.Creator<CouponDetail> {
        override fun createFromParcel(parcel: Parcel): CouponDetail {
            return CouponDetail(parcel)
        }

        override fun newArray(size: Int): Array<CouponDetail?> {
            return arrayOfNulls(size)
        }
    }
}
