/*
 * Holds the query fields for a search-result view request, as a subtype of CriteoDeliveryRequest.
 * Unlike the item-view query it has no prices, and list size and page number are strings rather
 * than numbers.
 */
package com.gartetra.criteo.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only filters, customerId, retailerVisitorId and noLog may be null, and under Gson's default
 * settings null values are left out. Callers must still pass filters explicitly, since it has no
 * default, while block defaults to "0".
 */
@Keep
data class CriteoDeliveryViewSearchResultQuery(
    val block: String = "0",
    @SerializedName("criteo-partner-id") val criteoPartnerId: String,
    @SerializedName("customer-id") val customerId: String? = null,
    @SerializedName("event-type") val eventType: String,
    @SerializedName("filters") val filters: String?,
    @SerializedName("keywords") val keywords: String,
    @SerializedName("item") val item: String,
    @SerializedName("list-size") val listSize: String,
    @SerializedName("page-id") val pageId: String,
    @SerializedName("page-number") val pageNumber: String,
    @SerializedName("retailer-visitor-id") val retailerVisitorId: String? = null,
    @SerializedName("nolog") val noLog: String? = null,
) : CriteoDeliveryRequest() {
}
