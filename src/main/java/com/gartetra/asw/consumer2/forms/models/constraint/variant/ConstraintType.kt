/*
 * Enumerates the constraint kinds, each paired with a string key, and makes the enum Parcelable so
 * it can travel in Android bundles and intents.
 */
package com.gartetra.asw.consumer2.forms.models.constraint.variant

import android.os.Parcel
import android.os.Parcelable

enum class ConstraintType(val type: String): Parcelable {
	AGE_VERIFICATION("ageVerification"),
	ASSERT_TRUE("assertTrue"),
	EQUALS_TO("equalsTo"),
	LENGTH("length"),
	MAX("max"),
	MIN("min"),
	MIN_DATE("minDate"),
	PAST_OR_PRESENT("pastOrPresent"),
	PATTERN("pattern"),
	REQUIRED("required"),
	VALID_DATE("validDate"),
	OVO_FUTURE_DATE("ovoFutureDate");

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// Writes the enum name, not the type key, because createFromParcel rebuilds it with
		// valueOf, which only accepts names such as MIN_DATE.
		dest.writeString(name)
	}

	companion object CREATOR: Parcelable.Creator<ConstraintType> {
		override fun createFromParcel(parcel: Parcel): ConstraintType {
			return valueOf(parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<ConstraintType?> {
			return arrayOfNulls(size)
		}
	}
}
