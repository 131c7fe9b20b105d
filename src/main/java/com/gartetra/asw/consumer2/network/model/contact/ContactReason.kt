/*
 * Holds one contact reason that Gson parses from the "code", "isReturn" and "label" keys, and
 * parcels it in a fixed field order that the reading constructor must mirror.
 */
package com.gartetra.asw.consumer2.network.model.contact

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ContactReason(

	@field:SerializedName("code")
	val code: String? = null,

	@field:SerializedName("isReturn")
	val isReturn: Boolean? = null,

	@field:SerializedName("label")
	val label: String? = null
) : Parcelable {
	/**
	 * isReturn is read as a presence flag followed by its value, matching the two ints
	 * writeToParcel emits.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
		parcel.readString()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(code)
		// For a non-null value the inner block writes the flag 1 before the outer call writes the
		// value, so true becomes 1, 1 and null becomes a single 0.
		parcel.writeInt(if (isReturn == null) 0 else {
			parcel.writeInt(1)
			if (isReturn) 1 else { 0 }

		})
		parcel.writeString(label)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ContactReason> {
		override fun createFromParcel(parcel: Parcel): ContactReason {
			return ContactReason(parcel)
		}

		override fun newArray(size: Int): Array<ContactReason?> {
			return arrayOfNulls(size)
		}
	}
}
