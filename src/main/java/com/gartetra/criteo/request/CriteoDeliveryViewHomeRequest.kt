/*
 * Holds a home-view delivery request as strings that Gson writes under the hyphenated
 * SerializedName keys.
 */
package com.gartetra.criteo.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Unlike in the other view requests, criteoPartnerId may be null and defaults to null; only
 * eventType and pageId must be passed.
 */
@Keep
data class CriteoDeliveryViewHomeRequest(
    val block: String = "0",
    @SerializedName("criteo-partner-id")
    val criteoPartnerId: String? = null,
    @SerializedName("customer-id")
    val customerId: String? = null,
    @SerializedName("event-type")
    val eventType: String,
    @SerializedName("page-id")
    val pageId: String,
    @SerializedName("retailer-visitor-id")
    val retailerVisitorId: String? = null,
    @SerializedName("nolog")
    val noLog: String? = null
): CriteoDeliveryRequest()
