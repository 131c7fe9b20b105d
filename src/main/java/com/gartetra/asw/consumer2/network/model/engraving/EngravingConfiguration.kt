/*
 * Carries engraving settings that Gson parses, including a nested Product. Every field is
 * parcelled as a 0/1 presence flag, followed by the value only when it is present. The parcel
 * holds no keys, so the constructor and writeToParcel must keep the same field order.
 */
package com.gartetra.asw.consumer2.network.model.engraving

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.product.Product

data class EngravingConfiguration(

	@field:SerializedName("engravingEnabled")
	val engravingEnabled: Boolean? = false,

	@field:SerializedName("engravingProduct")
	val engravingProduct: Product? = null,

	@field:SerializedName("maxEngravingCharacterAllowed")
	val maxEngravingCharacterAllowed: Int? = null,

	@field:SerializedName("maxEngravingLinesAllowed")
	val maxEngravingLinesAllowed: Int? = null,

	@field:SerializedName("totalEngravedProductsOrderLimitation")
	val totalEngravedProductsOrderLimitation: Int? = null
):Parcelable {

	/**
	 * Each argument reads its flag first, and the value follows only after a 1, so a null Int
	 * takes one int in the parcel and a present one takes two.
	 */
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
		if (parcel.readInt() == 0) null else Product.CREATOR.createFromParcel(parcel),
		if (parcel.readInt() == 0) null else parcel.readInt(),
		if (parcel.readInt() == 0) null else parcel.readInt(),
		if (parcel.readInt() == 0) null else parcel.readInt()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// For example, engravingEnabled = false writes 1 then 0, while null writes only 0, so
		// false stays distinct from absent after the round trip.
		engravingEnabled?.let {parcel.writeInt(1)
			parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
		// The Product writes its own fields inline here, so its whole layout sits between this
		// flag and the character-limit flag.
		engravingProduct?.let {  parcel.writeInt(1)
			it.writeToParcel(parcel,flags)} ?: parcel.writeInt(0)
		maxEngravingCharacterAllowed?.let {parcel.writeInt(1)
			parcel.writeInt(it)} ?: parcel.writeInt(0)
		maxEngravingLinesAllowed?.let { parcel.writeInt(1)
			parcel.writeInt(it)} ?: parcel.writeInt(0)
		totalEngravedProductsOrderLimitation?.let {parcel.writeInt(1)
			parcel.writeInt(it)} ?: parcel.writeInt(0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<EngravingConfiguration> {
		override fun createFromParcel(parcel: Parcel): EngravingConfiguration {
			return EngravingConfiguration(parcel)
		}

		override fun newArray(size: Int): Array<EngravingConfiguration?> {
			return arrayOfNulls(size)
		}
	}
}
