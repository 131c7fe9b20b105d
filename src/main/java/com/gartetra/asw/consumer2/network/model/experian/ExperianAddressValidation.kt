/*
 * Holds a validation result: global_address_key, confidence and a nested ExperianAddress, plus a
 * list of ExperianAddressValidationSuggestion entries, every part nullable and possibly absent.
 */
package com.gartetra.asw.consumer2.network.model.experian

import com.google.gson.annotations.SerializedName

class ExperianAddressValidation(
    @SerializedName("global_address_key")
    val globalAddressKey: String? = null,
    @SerializedName("confidence")
    val confidence: String? = null,
    @SerializedName("address")
    val address: ExperianAddress? = null,
    @SerializedName("suggestions")
    val suggestions: List<ExperianAddressValidationSuggestion>? = null
)
