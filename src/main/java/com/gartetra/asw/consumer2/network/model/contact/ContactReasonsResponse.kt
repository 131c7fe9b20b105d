/*
 * Wraps the list Gson reads under the "reasons" key and parcels it by delegating each element to
 * ContactReason's writer and creator, so this layout nests that class's own layout.
 */
package com.gartetra.asw.consumer2.network.model.contact

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ContactReasonsResponse(

	@field:SerializedName("reasons")
	val reasons: List<ContactReason>? = null
) : Parcelable {
	/**
	 * A leading 0 restores null; otherwise a size follows and that many reasons are read, so an
	 * empty list returns as an empty ArrayList, not null.
	 */
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else {
			parcel.readInt().let { size ->
				ArrayList<ContactReason>(size).apply {
					repeat(size) {
						add(ContactReason.CREATOR.createFromParcel(parcel))
					}
				}
			}
		}
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (reasons == null) {
			parcel.writeInt(0)
		}else {
			parcel.writeInt(1)
			// The size goes before the elements so the reader knows how many to read.
			parcel.writeInt(reasons.size)
			reasons.forEach{it.writeToParcel(parcel, flags)}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ContactReasonsResponse> {
		override fun createFromParcel(parcel: Parcel): ContactReasonsResponse {
			return ContactReasonsResponse(parcel)
		}

		override fun newArray(size: Int): Array<ContactReasonsResponse?> {
			return arrayOfNulls(size)
		}
	}
}
