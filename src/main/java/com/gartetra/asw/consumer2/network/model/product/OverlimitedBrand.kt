/*
 * Carries a brand name and an optional maximum allowed quantity, parsed by Gson and passed through
 * a Parcel.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OverlimitedBrand (
	@SerializedName("brandName")
	val brandName : String?,
	@SerializedName("maxAllowedQuantity")
	val maxAllowedQuantity : Int?
) : Parcelable {

	constructor(parcel: Parcel) : this(
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(brandName)
		if (maxAllowedQuantity != null) {
			parcel.writeInt(1)
			parcel.writeInt(maxAllowedQuantity)
		} else parcel.writeInt(0)

	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<OverlimitedBrand> {
		override fun createFromParcel(parcel: Parcel): OverlimitedBrand {
			return OverlimitedBrand(parcel)
		}

		override fun newArray(size: Int): Array<OverlimitedBrand?> {
			return arrayOfNulls(size)
		}
	}
}
