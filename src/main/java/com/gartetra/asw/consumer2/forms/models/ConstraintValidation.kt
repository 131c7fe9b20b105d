/*
 * Carries an optional constraint and a violated flag through an Android Parcel, writing a presence
 * flag, the constraint's own data, then the violated flag, and reading them back in the same
 * order.
 */
package com.gartetra.asw.consumer2.forms.models

import android.os.Parcel
import android.os.Parcelable
import com.gartetra.asw.consumer2.forms.models.constraint.Constraint

data class ConstraintValidation(
    val constraint: Constraint?,
    val violated: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 flag marks whether a constraint follows
        if (constraint == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            constraint.writeToParcel(parcel, flags)
        }
        // Written last, after the constraint's data, so the reader below must take it last too.
        parcel.writeInt(if (violated) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConstraintValidation> {
        override fun createFromParcel(parcel: Parcel): ConstraintValidation {
            // Kotlin evaluates arguments left to right, so the presence flag and constraint are
            // read before the violated flag.
            return ConstraintValidation(
                if (parcel.readInt() == 0) null else Constraint.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ConstraintValidation?> {
            return arrayOfNulls(size)
        }
    }
}
