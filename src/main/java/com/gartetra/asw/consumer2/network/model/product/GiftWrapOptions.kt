/*
 * Wraps the list of Product objects under the JSON key products; unlike its neighbours it is not
 * Parcelable.
 */
package com.gartetra.asw.consumer2.network.model.product

import com.google.gson.annotations.SerializedName

data class GiftWrapOptions(
    @SerializedName("products")
    val products: List<Product>
)
