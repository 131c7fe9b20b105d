/*
 * A two-value enum parcelled by its constant name: writeToParcel stores name and createFromParcel
 * maps it back with valueOf.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

/** Gender of a user, child or reviewer; JSON and form values are the constant names. */
enum class Gender : Parcelable {
    MALE, FEMALE;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Gender> {
        /**
         * valueOf throws for any string other than MALE or FEMALE, and the !! throws when the
         * parcel holds a null string.
         */
        override fun createFromParcel(source: Parcel): Gender = valueOf(source.readString()!!)

        override fun newArray(size: Int): Array<Gender?> = arrayOfNulls(size)
    }
}
