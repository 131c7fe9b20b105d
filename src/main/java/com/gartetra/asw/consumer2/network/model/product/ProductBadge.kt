/*
 * Describes a product badge with color strings, an image, headline, label and priority, parsed by
 * Gson and passed through a Parcel. Strings are written as they are, while the image and priority
 * each get a 1/0 flag first. The constructor reads in the same order as writeToParcel.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource

data class ProductBadge (
	@SerializedName("backgroundColorHexCode")
	val backgroundColorHexCode : String?,
	@SerializedName("image")
	val image : ImageResource?,
	@SerializedName("headline")
	val headline : String?,
	@SerializedName("label")
	val label : String?,
	@SerializedName("textColorHexCode")
	val textColorHexCode : String?,
	@SerializedName("priority")
	val priority : Int? = null
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		if (parcel.readInt() == 0) null else ImageResource.CREATOR.createFromParcel(parcel),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(backgroundColorHexCode)
		if (image != null) {
			parcel.writeInt(1)
			image.writeToParcel(parcel, flags)
		} else parcel.writeInt(0)
		parcel.writeString(headline)
		parcel.writeString(label)
		parcel.writeString(textColorHexCode)
		// priority defaults to null when absent from the JSON, and the flag keeps that null
		// distinct from any stored number.
		if (priority != null) {
			parcel.writeInt(1)
			parcel.writeInt(priority)
		} else parcel.writeInt(0)

	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ProductBadge> {
		override fun createFromParcel(parcel: Parcel): ProductBadge {
			return ProductBadge(parcel)
		}

		override fun newArray(size: Int): Array<ProductBadge?> {
			return arrayOfNulls(size)
		}
	}
}
