/*
 * A Parcelable with no fields. writeToParcel writes nothing and createFromParcel builds a new
 * empty DeliveryTime, so passing one through a parcel always gives a fresh empty instance.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

/** ShippingMethod.deliveryTime; nothing reads its fields yet, so it carries none. */
class DeliveryTime : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DeliveryTime> {
        override fun createFromParcel(parcel: Parcel): DeliveryTime = DeliveryTime()

        override fun newArray(size: Int): Array<DeliveryTime?> = arrayOfNulls(size)
    }
}
