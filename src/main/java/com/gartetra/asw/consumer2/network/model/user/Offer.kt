/*
 * Holds one offer decoded from JSON by Gson, with every field nullable, and lets it pass through
 * an Android Parcel. writeToParcel writes the fields in constructor order, and Creator reads them
 * back in that same order. The two must change together, because adding, removing or reordering
 * one field shifts every later read. Nested Price and ShippingMethod values are written by their
 * own writeToParcel and read back by their own CREATOR. The framework reaches Creator through the
 * companion's CREATOR field.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class Offer(

		@SerializedName("code")
	val code: String?,

		@SerializedName("contentUnitPrice")
	val contentUnitPrice: String?,

		@SerializedName("deliveryLeadTime")
	val deliveryLeadTime: Int?,

		@SerializedName("deliveryTimeEarliestDays")
	val deliveryTimeEarliestDays: Int?,

		@SerializedName("discountPrice")
	val discountPrice: Price?,

		@SerializedName("giftMessagingEnabled")
	val giftMessagingEnabled: Boolean?,

		@SerializedName("id")
	val id: String?,

		@SerializedName("leadTimeToShip")
	val leadTimeToShip: Int?,

		@SerializedName("minShippingPrice")
	val minShippingPrice: Price?,

		@SerializedName("originPrice")
	val originPrice: Price?,

		@SerializedName("price")
	val price: Price?,

		@SerializedName("productCode")
	val productCode: String?,

		@SerializedName("quantity")
	val quantity: Int?,

		@SerializedName("shippingMethods")
	val shippingMethods: List<ShippingMethod>?,

		@SerializedName("shopEvaluationCount")
	val shopEvaluationCount: Int?,

		@SerializedName("shopId")
	val shopId: String?,

		@SerializedName("shopName")
	val shopName: String?,

		@SerializedName("shopUrlPath")
	val shopUrlPath: String?,

		@SerializedName("stateLabel")
	val stateLabel: String?,

		@SerializedName("totalPrice")
	val totalPrice: Price?
): Parcelable{

	// Nullable non-string values are written with a leading presence flag (0 = null, 1 = present)
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Strings take no presence flag, since writeString and readString carry null themselves.
		parcel.writeString(code)
		parcel.writeString(contentUnitPrice)
		if (deliveryLeadTime == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(deliveryLeadTime)
		}
		if (deliveryTimeEarliestDays == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(deliveryTimeEarliestDays)
		}
		if (discountPrice == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			discountPrice.writeToParcel(parcel, flags)
		}
		if (giftMessagingEnabled == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// A Boolean is written as an int after its flag. True writes 1 then 1, false writes 1
			// then 0, and null writes a single 0.
			parcel.writeInt(if (giftMessagingEnabled) 1 else 0)
		}
		parcel.writeString(id)
		if (leadTimeToShip == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(leadTimeToShip)
		}
		if (minShippingPrice == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			minShippingPrice.writeToParcel(parcel, flags)
		}
		if (originPrice == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			originPrice.writeToParcel(parcel, flags)
		}
		if (price == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			price.writeToParcel(parcel, flags)
		}
		parcel.writeString(productCode)
		if (quantity == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(quantity)
		}
		// A list is written as the flag, then its size, then each element in order. An empty list
		// writes 1 then 0 and reads back as an empty list, not as null.
		if (shippingMethods == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(shippingMethods.size)
			for (shippingMethod in shippingMethods){
				shippingMethod.writeToParcel(parcel, flags)
			}
		}
		if (shopEvaluationCount == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(shopEvaluationCount)
		}
		parcel.writeString(shopId)
		parcel.writeString(shopName)
		parcel.writeString(shopUrlPath)
		parcel.writeString(stateLabel)
		if (totalPrice == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			totalPrice.writeToParcel(parcel, flags)
		}
	}

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<Offer> {
		override fun createFromParcel(parcel: Parcel): Offer {
			// Each conditional readInt consumes a presence flag before the value it guards. Kotlin
			// evaluates arguments left to right, so the reads follow the write order in
			// writeToParcel. A flag of 0 reads nothing further for that field.
			return Offer(
			parcel.readString(),
			parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readInt(),
			if (parcel.readInt() == 0) null else parcel.readInt(),
			if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
			if (parcel.readInt() == 0) null else parcel.readInt() != 0,
			parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readInt(),
			if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
			if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
			if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
			parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readInt(),
			if (parcel.readInt() == 0) null else arrayList(parcel.readInt()) { ShippingMethod.CREATOR.createFromParcel(parcel) },
			if (parcel.readInt() == 0) null else parcel.readInt(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel))
		}

		/**
		 * The array starts with every slot null, for the framework to fill.
		 */
		override fun newArray(size: Int): Array<Offer?> {
			return arrayOfNulls(size)
		}
	}

	companion object {

		/**
		 * Calls creator once per element, so elements are read from the parcel one after another
		 * in written order. Being inline, the lambda can read the caller's parcel directly. A
		 * negative length makes the ArrayList constructor throw IllegalArgumentException.
		 */
		private inline fun <T> arrayList(length: Int, creator: () -> (T)): ArrayList<T> {
			val resultArray = ArrayList<T>(length)

			repeat(length) {
				resultArray.add(creator())
			}

			return resultArray
		}
		@JvmField
		val CREATOR: Parcelable.Creator<Offer> = Creator()
	}
}
