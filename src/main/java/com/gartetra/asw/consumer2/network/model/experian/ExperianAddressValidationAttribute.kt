/*
 * Holds one name and value string pair, the item type of a suggestion's additional_attributes
 * list.
 */
package com.gartetra.asw.consumer2.network.model.experian

import com.google.gson.annotations.SerializedName

class ExperianAddressValidationAttribute(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("value")
    val value: String? = null
)
