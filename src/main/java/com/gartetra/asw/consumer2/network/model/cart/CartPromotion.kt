/*
 * Describes a cart promotion with its price amount, messages, type and trigger coupon code, using
 * Parcel code generated by @Parcelize.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price
import kotlinx.parcelize.Parcelize

/**
 * Both promonumber and promoNumber are mapped, so Gson fills whichever key the JSON carries,
 * matching case exactly, and the other stays null.
 */
@Parcelize
data class CartPromotion(

	@SerializedName("amount")
	val amount: Price? = null,
	@SerializedName("longMessage")
	val longMessage: String? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("promonumber")
	val promonumber: Int? = null,
	@SerializedName("promoNumber")
	val promoNumber: Int? = null,
	@SerializedName("promotionType")
	val promotionType: CartPromotionType? = null,
	@SerializedName("triggerCouponCode")
	val triggerCouponCode: String? = null
) : Parcelable
