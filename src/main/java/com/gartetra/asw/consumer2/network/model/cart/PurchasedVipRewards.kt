/*
 * Describes a VIP reward bought in the cart by its code, points and type, and copies it through a
 * Parcel with 0/1 markers before the nullable points and type.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import android.os.Parcelable

data class PurchasedVipRewards(

    val code: String? = null,

    val points: Int? = null,

    val type: VipRewardType? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { pointsNull ->
            if(pointsNull == 0) null else parcel.readInt()
        },
        parcel.readInt().let { typeNull ->
            if(typeNull == 0) null else VipRewardType.valueOf(parcel.readString()!!)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(code)
        if(points == null) writeInt(0) else {
            writeInt(1)
            writeInt(points)
        }
        // The type is stored as its enum constant name and read back with valueOf, which throws if
        // the stored name no longer matches a constant.
        if(type == null) writeInt(0) else {
            writeInt(1)
            writeString(type.name)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PurchasedVipRewards> {
        override fun createFromParcel(parcel: Parcel): PurchasedVipRewards {
            return PurchasedVipRewards(parcel)
        }

        override fun newArray(size: Int): Array<PurchasedVipRewards?> {
            return arrayOfNulls(size)
        }
    }
}
