/*
 * Parcelable enum of gift card status filters that goes through a Parcel as its constant name.
 */
package com.gartetra.asw.consumer2.network.services

import android.os.Parcel
import android.os.Parcelable

enum class GiftCardStatusFilter : Parcelable {
    ACTIVE;

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
    override fun describeContents() = 0
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<GiftCardStatusFilter> {
            // valueOf throws IllegalArgumentException for a name that matches no constant, so
            // renaming ACTIVE breaks reading back strings that writeToParcel stored.
            override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<GiftCardStatusFilter>(size)
        }
    }
}
