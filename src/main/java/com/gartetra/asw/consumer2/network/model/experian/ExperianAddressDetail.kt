/*
 * Pairs a global_address_key and a confidence string with a nested ExperianAddress, each nullable,
 * for Gson to map from JSON.
 */
package com.gartetra.asw.consumer2.network.model.experian

import com.google.gson.annotations.SerializedName

class ExperianAddressDetail(
    @SerializedName("global_address_key")
    val globalAddressKey: String? = null,
    @SerializedName("confidence")
    val confidence: String? = null,
    @SerializedName("address")
    val address: ExperianAddress? = null
)
