/*
 * Describes the result of a cart change, with the affected entry, its quantity and quantity added,
 * a status code and message, and a delivery-mode flag, all nullable; @Parcelize generates the
 * Parcel code.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import kotlinx.parcelize.Parcelize

@Parcelize
data class CartModification (

	@SerializedName("deliveryModeChanged")
	val deliveryModeChanged : Boolean? = null,
	@SerializedName("entry")
	val entry : OrderEntry? = null,
	@SerializedName("quantity")
	val quantity : Int? = null,
	@SerializedName("quantityAdded")
	val quantityAdded : Int? = null,
	@SerializedName("statusCode")
	val statusCode : String? = null,
	@SerializedName("statusMessage")
	val statusMessage : String? = null
) : Parcelable
