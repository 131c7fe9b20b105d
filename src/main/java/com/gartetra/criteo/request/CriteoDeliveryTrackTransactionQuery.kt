/*
 * Holds the query fields of a transaction-tracking delivery call and extends the sealed delivery
 * request type. Gson SerializedName annotations give most fields their hyphenated wire names.
 */
package com.gartetra.criteo.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * block has no SerializedName, so it keeps its property name, and currency, customerId,
 * retailerVisitorId and noLog default to null.
 */
@Keep
data class CriteoDeliveryTrackTransactionQuery(
    val block: String = "0",
    @SerializedName("criteo-partner-id")
    val criteoPartnerId: String,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("customer-id")
    val customerId: String? = null,
    @SerializedName("event-type")
    val eventType: String,
    @SerializedName("item")
    val item: String,
    @SerializedName("page-id")
    val pageId: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("quantity")
    val quantity: String,
    @SerializedName("retailer-visitor-id")
    val retailerVisitorId: String? = null,
    @SerializedName("transaction-id")
    val transactionId: String,
    @SerializedName("nolog")
    val noLog: String? = null,
) : CriteoDeliveryRequest()
