/*
 * A Parcelable with no fields. writeToParcel writes nothing and createFromParcel builds a new
 * empty Interest, so passing one through a parcel always gives a fresh empty instance.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

/** An entry of PreferencesInformation.interests; nothing reads its fields yet, so it carries none. */
class Interest : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Interest> {
        override fun createFromParcel(parcel: Parcel): Interest = Interest()

        override fun newArray(size: Int): Array<Interest?> = arrayOfNulls(size)
    }
}
