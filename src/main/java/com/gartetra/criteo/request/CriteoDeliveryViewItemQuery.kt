/*
 * Holds the query fields for an item-view delivery request, as a subtype of CriteoDeliveryRequest.
 * Gson's @SerializedName maps most properties to hyphenated keys, while availability and block
 * keep their own property names.
 */
package com.gartetra.criteo.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CriteoDeliveryViewItemQuery(
    val availability: String = "0",
    val block: String = "0",
    @SerializedName("criteo-partner-id") val criteoPartnerId: String,
    @SerializedName("customer-id") val customerId: String? = null,
    @SerializedName("event-type") val eventType: String,
    @SerializedName("item") val item: String,
    @SerializedName("parent-item") val parentItem: String?,
    @SerializedName("list-price") val listPrice: Double,
    @SerializedName("page-id") val pageId: String,
    @SerializedName("price") val price: Double,
    @SerializedName("retailer-visitor-id") val retailerVisitorId: String? = null,
    @SerializedName("nolog") val noLog: String? = null
) : CriteoDeliveryRequest()
