/*
 * Lists the detail levels passed as the fields query parameter. It makes them Parcelable by
 * writing each constant's name and reading it back by name.
 */
package com.gartetra.asw.consumer2.network.services

import android.os.Parcel
import android.os.Parcelable

enum class FieldsRequested : Parcelable {

    DEFAULT,
    BASIC,
    MINI_CART_POPUP,
    FULL,
    VARIANT_MATRIX,
    VARIANT_SELECTOR,
    PAYMENT,
    PRODUCT_CODES,
    LIGHT;

    override fun describeContents() = 0

    /**
     * Only the name is written, and createFromParcel restores it with valueOf. An unknown name
     * makes valueOf throw IllegalArgumentException, and a null string fails at the !! operator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FieldsRequested> {
            override fun createFromParcel(parcel: Parcel): FieldsRequested {
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FieldsRequested?> {
                return arrayOfNulls(size)
            }
        }
    }
}
