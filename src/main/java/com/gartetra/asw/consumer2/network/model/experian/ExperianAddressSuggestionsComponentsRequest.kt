/*
 * Holds address parts as a list of strings under the JSON key unspecified.
 */
package com.gartetra.asw.consumer2.network.model.experian

import com.google.gson.annotations.SerializedName

class ExperianAddressSuggestionsComponentsRequest(
    @SerializedName("unspecified")
    val unspecified: List<String>? = null
)
