/*
 * Holds the address details Gson reads from a neighborhood suggestion reply, with each JSON key
 * bound by its SerializedName; every field is nullable, so a missing key leaves null.
 */
package com.gartetra.asw.consumer2.network.model.address

import com.google.gson.annotations.SerializedName

data class AddressSuggestionNeighborhoodsResponse(
    @SerializedName("city")
    val city: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("district")
    val district: String?,
    @SerializedName("language")
    val language: String?,
    @SerializedName("neighborhoods")
    val neighborhoods: List<String>?,
    @SerializedName("province")
    val province: String?,
    @SerializedName("region")
    val region: String?
)
