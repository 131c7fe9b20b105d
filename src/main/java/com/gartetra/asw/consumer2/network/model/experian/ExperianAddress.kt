/*
 * Holds one postal address as Gson maps it to and from JSON, binding each property to a snake_case
 * key such as address_line_1 or postal_code.
 */
package com.gartetra.asw.consumer2.network.model.experian

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String that defaults to null, so a key missing from the JSON leaves
 * its property null.
 */
class ExperianAddress(
    @SerializedName("address_line_1")
    val addressLine1: String? = null,
    @SerializedName("address_line_2")
    val addressLine2: String? = null,
    @SerializedName("address_line_3")
    val addressLine3: String? = null,
    @SerializedName("locality")
    val locality: String? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("postal_code")
    val postalCode: String? = null,
    @SerializedName("country")
    val country: String? = null
)
