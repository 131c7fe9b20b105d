/*
 * Two-value frequency enum that Gson maps from "WEEKLY" and "DAILY". It is parcelled as the
 * constant's name alone, and read back by looking that name up.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class OfferFrequency : Parcelable {
	@SerializedName("WEEKLY")
	WEEKLY,
	@SerializedName("DAILY")
	DAILY;

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Only the name is written, so renaming a constant breaks reading parcels written before
		// the rename.
		parcel.writeString(name)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<OfferFrequency> {
		override fun createFromParcel(parcel: Parcel): OfferFrequency {
			// A null string fails the !! with NullPointerException, and an unknown name makes
			// valueOf throw IllegalArgumentException.
			return valueOf(parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<OfferFrequency?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<OfferFrequency> = Creator()
	}
}
