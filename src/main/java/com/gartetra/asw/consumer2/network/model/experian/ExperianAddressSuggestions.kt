/*
 * Wraps a list of ExperianAddressSuggestion with a more_results_available flag and a confidence
 * string; a null list is distinct from an empty one.
 */
package com.gartetra.asw.consumer2.network.model.experian

import com.google.gson.annotations.SerializedName

class ExperianAddressSuggestions(
    @SerializedName("more_results_available")
    val moreResultsAvailable: Boolean? = null,
    @SerializedName("confidence")
    val confidence: String? = null,
    @SerializedName("suggestions")
    val suggestions: List<ExperianAddressSuggestion>? = null
)
