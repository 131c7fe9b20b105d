/*
 * Holds one delivery option of an order, read by Gson from the JSON keys named in each
 * SerializedName, and Parcelable so it can be carried in a Bundle or Intent.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.FeatureType
import com.gartetra.asw.consumer2.network.model.Price
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class DeliveryMode(
    @SerializedName("code")
    val code: String,
    @SerializedName("defaultLocation")
    val defaultLocation: String? = null,
    @SerializedName("deliveryCost")
    val deliveryCost: Price? = null,
    @SerializedName("deliveryModeGroup")
    val deliveryModeGroup: DeliveryModeGroup? = null,
    @SerializedName("deliverySlotsEnabled")
    val deliverySlotsEnabled: Boolean? = null,
    @SerializedName("deliveryInfo")
    val deliveryInfo: DeliveryInfo? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("icon")
    val icon: MediaWs? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("supportedFeatures")
    val supportedFeatures: MutableList<FeatureType>? = null,
    @SerializedName("maxDeliveryDays")
    val maxDeliveryDays: Int? = null,

    @SerializedName("minDeliveryDays")
    val minDeliveryDays: Int? = null,

    @SerializedName("maxAllowedProductQuantity")
    val maxAllowedProductQuantity: Int? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("availableSlots")
    val availableSlots: MutableList<AvailableSlot>? = null,
    @SerializedName("position")
    val position: String? = null,
    // Parcelled as a raw value
    val posTypes: @RawValue Any? = null
) : Parcelable
