/*
 * Holds a basket-view delivery request's parameters as strings, which Gson writes under the
 * hyphenated keys given in each SerializedName.
 */
package com.gartetra.criteo.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CriteoDeliveryViewBasketQuery(
    val block: String = "0",
    @SerializedName("criteo-partner-id")
    val criteoPartnerId: String,
    @SerializedName("customer-id")
    val customerId: String? = null,
    @SerializedName("event-type")
    val eventType: String,
    @SerializedName("item")
    val item: String,
    @SerializedName("parent-item")
    val parentItem: String?, // optional
    @SerializedName("page-id")
    val pageId: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("quantity")
    val quantity: String,
    @SerializedName("retailer-visitor-id")
    val retailerVisitorId: String? = null,
    @SerializedName("nolog")
    val noLog: String? = null
): CriteoDeliveryRequest()
