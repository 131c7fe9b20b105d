/*
 * Gson model for a response that holds only a nullable list of city names.
 */
package com.gartetra.asw.consumer2.network.model.address

import com.google.gson.annotations.SerializedName

data class AddressSuggestionCitiesResponse(

        @SerializedName("cities")
        val cities: List<String>?
)
