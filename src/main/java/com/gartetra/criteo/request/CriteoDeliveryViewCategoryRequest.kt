/*
 * Holds a category-view delivery request, paging included, as strings that Gson writes under the
 * hyphenated SerializedName keys.
 */
package com.gartetra.criteo.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * block has no SerializedName, so Gson writes it as "block", with "0" unless set; filters and the
 * other nullable fields default to null and are dropped under default Gson settings.
 */
@Keep
data class CriteoDeliveryViewCategoryRequest(
    val block: String = "0",
    @SerializedName("category")
    val category: String,
    @SerializedName("criteo-partner-id")
    val criteoPartnerId: String,
    @SerializedName("customer-id")
    val customerId: String? = null,
    @SerializedName("event-type")
    val eventType: String,
    @SerializedName("filters")
    val filters: String? = null, // optional
    @SerializedName("item")
    val item: String,
    @SerializedName("list-size")
    val listSize: String,
    @SerializedName("page-id")
    val pageId: String,
    @SerializedName("page-number")
    val pageNumber: String,
    @SerializedName("retailer-visitor-id")
    val retailerVisitorId: String? = null,
    @SerializedName("nolog")
    val noLog: String? = null
): CriteoDeliveryRequest()
