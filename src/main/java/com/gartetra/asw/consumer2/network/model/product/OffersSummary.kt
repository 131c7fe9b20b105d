/*
 * Holds a product's best offer, parsed by Gson from the JSON keys named in @SerializedName and
 * passed through an Android Parcel. OffersSummary wraps one optional BestOffer, which holds up to
 * four optional Price values plus strings and a lead time. Each nullable object or number is
 * written as an int flag (1 present, 0 absent) followed by its data. The Parcel constructors read
 * in exactly that order, so any field change must touch both sides.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class OffersSummary (
	@SerializedName("bestOffer")
	val bestOffer : BestOffer? = null
) : Parcelable {
	/**
	 * A 0 flag means nothing else was written for bestOffer, so no BestOffer read is attempted.
	 */
	constructor(parcel: Parcel) : this(
	if (parcel.readInt() == 0) null else BestOffer.createFromParcel(parcel)) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (bestOffer != null) {
			parcel.writeInt(1)
			// Written inline rather than with writeParcelable, so no class name goes into the
			// parcel and the reader must call BestOffer.createFromParcel directly.
			bestOffer.writeToParcel(parcel, flags)
		} else parcel.writeInt(0)
	}

	override fun describeContents(): Int {
		return 0
	}

	data class BestOffer(
		@SerializedName("minShippingPrice")
		val minShippingPrice : Price? = null,
		@SerializedName("originPrice")
		val originPrice : Price? = null,
		@SerializedName("price")
		val price : Price? = null,
		@SerializedName("totalPrice")
		val totalPrice : Price? = null,
		@SerializedName("shopName")
		val shopName : String? = null,
		@SerializedName("shopId")
		val shopId : String? = null,
		@SerializedName("code")
		val code : String? = null,
		@SerializedName("deliveryLeadTime")
		val deliveryLeadTime : Int? = null
	) : Parcelable {
		/**
		 * Order mirrors writeToParcel: four flagged Prices, three strings, then a flagged Int. For
		 * example, a BestOffer with only deliveryLeadTime = 3 becomes ints 0, 0, 0, 0, three null
		 * strings, then 1 and 3.
		 */
		constructor(parcel: Parcel) : this(
			if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
			if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
			if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
			if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readInt()) {
		}

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			if (minShippingPrice != null) {
				parcel.writeInt(1)
				minShippingPrice.writeToParcel(parcel, flags)
			} else parcel.writeInt(0)
			if (originPrice != null) {
				parcel.writeInt(1)
				originPrice.writeToParcel(parcel, flags)
			} else parcel.writeInt(0)
			if (price != null) {
				parcel.writeInt(1)
				price.writeToParcel(parcel, flags)
			} else parcel.writeInt(0)
			if (totalPrice != null) {
				parcel.writeInt(1)
				totalPrice.writeToParcel(parcel, flags)
			} else parcel.writeInt(0)
			// Strings get no flag because writeString and readString carry null themselves.
			parcel.writeString(shopName)
			parcel.writeString(shopId)
			parcel.writeString(code)
			if (deliveryLeadTime != null) {
				parcel.writeInt(1)
				parcel.writeInt(deliveryLeadTime)
			} else parcel.writeInt(0)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<BestOffer> {
			override fun createFromParcel(parcel: Parcel): BestOffer {
				return BestOffer(parcel)
			}

			override fun newArray(size: Int): Array<BestOffer?> {
				return arrayOfNulls(size)
			}
		}
	}

	companion object CREATOR : Parcelable.Creator<OffersSummary> {
		override fun createFromParcel(parcel: Parcel): OffersSummary {
			return OffersSummary(parcel)
		}

		override fun newArray(size: Int): Array<OffersSummary?> {
			return arrayOfNulls(size)
		}
	}
}
