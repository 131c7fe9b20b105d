/*
 * Holds an optional average rating and review count, parsed by Gson and passed through a Parcel
 * with a presence flag before each value.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PowerReviewsSummary (
	@SerializedName("averageRating")
	val averageRating : Double? = null,
	@SerializedName("numberOfReviews")
	val numberOfReviews : Int? = null
) : Parcelable {

	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else parcel.readDouble(),
		if (parcel.readInt() != 0) parcel.readInt() else null
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (averageRating != null) {
			parcel.writeInt(1)
			// For averageRating 4.5 and no count, the parcel gets int 1, double 4.5, then int 0.
			parcel.writeDouble(averageRating)
		} else parcel.writeInt(0)
		if (numberOfReviews != null) {
			parcel.writeInt(1)
			parcel.writeInt(numberOfReviews)
		} else parcel.writeInt(0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PowerReviewsSummary> {
		override fun createFromParcel(parcel: Parcel): PowerReviewsSummary {
			return PowerReviewsSummary(parcel)
		}

		override fun newArray(size: Int): Array<PowerReviewsSummary?> {
			return arrayOfNulls(size)
		}
	}
}
