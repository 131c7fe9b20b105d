/*
 * Holds a cart message with its source, text and severity type, parsed from JSON by Gson and
 * parcelled field by field; the nested type hands its encoding to the writer and CREATOR of
 * CartMessageType.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CartMessage (

	@SerializedName("source")
	val source : String? = null,
	@SerializedName("text")
	val text : String? = null,
	@SerializedName("type")
	val type : CartMessageType? = null
) : Parcelable {
	/**
	 * Order must match writeToParcel: two strings, then the flag int, then the enum's name string
	 * only when the flag is nonzero.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else CartMessageType.CREATOR.createFromParcel(parcel)
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(source)
		parcel.writeString(text)
		// a leading int flag marks whether the nullable type follows
		if (type == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			type.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<CartMessage> {
		override fun createFromParcel(parcel: Parcel): CartMessage {
			return CartMessage(parcel)
		}

		override fun newArray(size: Int): Array<CartMessage?> {
			return arrayOfNulls(size)
		}
	}
}
