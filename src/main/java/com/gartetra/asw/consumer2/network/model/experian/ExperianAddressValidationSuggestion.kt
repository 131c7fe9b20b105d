/*
 * Carries a suggestion's global_address_key and text together with additional_attributes, a
 * nullable list of ExperianAddressValidationAttribute name and value pairs.
 */
package com.gartetra.asw.consumer2.network.model.experian

import com.google.gson.annotations.SerializedName

class ExperianAddressValidationSuggestion(
    @SerializedName("global_address_key")
    val globalAddressKey: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("additional_attributes")
    val additionalAttributes: List<ExperianAddressValidationAttribute>? = null
)
