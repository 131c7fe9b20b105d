/*
 * Gson-mapped component that pairs a nullable list of Product objects with a separate nullable
 * products string.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.product.Product

data class GandalfTopProductsComponent(
    @SerializedName("gandalfProducts")
    val gandalfProducts: List<Product>?,
    @SerializedName("products")
    val products: String?,
) : GandalfComponent()
