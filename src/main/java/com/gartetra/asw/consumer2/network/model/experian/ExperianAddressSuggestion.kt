/*
 * Carries one suggestion's global_address_key, display text and format strings, each left null
 * when its JSON key is absent.
 */
package com.gartetra.asw.consumer2.network.model.experian

import com.google.gson.annotations.SerializedName

class ExperianAddressSuggestion(
    @SerializedName("global_address_key")
    val globalAddressKey: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("format")
    val format: String? = null
)
