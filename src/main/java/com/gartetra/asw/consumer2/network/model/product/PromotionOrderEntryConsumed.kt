/*
 * Carries a consumed promotion entry's price, code, entry number and quantity from Gson-parsed
 * JSON into a Parcelable form. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PromotionOrderEntryConsumed(
        @SerializedName("adjustedUnitPrice") val adjustedUnitPrice: Double?,
        @SerializedName("code") val code: String?,
        @SerializedName("orderEntryNumber") val orderEntryNumber: Int?,
        @SerializedName("quantity") val quantity: Int?
) : Parcelable {
        companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<PromotionOrderEntryConsumed> {
                        // Each nullable number is read as a presence int, followed by the value
                        // only when that int is nonzero, mirroring writeToParcel.
                        override fun createFromParcel(parcel: Parcel): PromotionOrderEntryConsumed = PromotionOrderEntryConsumed(
                                if (parcel.readInt() == 0) null else parcel.readDouble(),
                                parcel.readString(),
                                if (parcel.readInt() == 0) null else parcel.readInt(),
                                if (parcel.readInt() == 0) null else parcel.readInt()
                        )

                        override fun newArray(size: Int): Array<PromotionOrderEntryConsumed?> = arrayOfNulls(size)
                }
        }

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // let returns Unit after writing, which is non-null, so the elvis writes the 0
                // flag only when the field is null. A quantity of 3 becomes 1,3, and a null
                // quantity becomes a single 0.
                adjustedUnitPrice?.let {
                        parcel.writeInt(1)
                        parcel.writeDouble(it)
                } ?: parcel.writeInt(0)
                parcel.writeString(code)
                orderEntryNumber?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(it)
                } ?: parcel.writeInt(0)
                quantity?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(it)
                } ?: parcel.writeInt(0)
        }
}
