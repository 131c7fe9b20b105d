/*
 * Describes a suggestion query: an ExperianAddressSuggestionsComponentsRequest under components,
 * plus country_iso, max_suggestions and datasets, each defaulting to null so a caller can pass
 * only some of them by name.
 */
package com.gartetra.asw.consumer2.network.model.experian

import com.google.gson.annotations.SerializedName

class ExperianAddressSuggestionsRequest(
    @SerializedName("components")
    val components: ExperianAddressSuggestionsComponentsRequest? = null,
    @SerializedName("country_iso")
    val countryISO: String? = null,
    @SerializedName("max_suggestions")
    val maxSuggestions: Int? = null,
    @SerializedName("datasets")
    val datasets: List<String>? = null
)
