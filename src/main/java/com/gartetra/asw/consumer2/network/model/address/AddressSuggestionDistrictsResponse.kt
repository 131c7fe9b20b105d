/*
 * Gson model pairing one city with its district names. The city property is filled from the JSON
 * key "cities", not "city".
 */
package com.gartetra.asw.consumer2.network.model.address

import com.google.gson.annotations.SerializedName

data class AddressSuggestionDistrictsResponse(
        @SerializedName("cities")
        val city: String?,
        @SerializedName("districts")
        val districts: List<String>?
)
