/*
 * Holds a product carousel: a list of Product objects and a productCodes string, each null when
 * absent from the JSON.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.product.Product

data class GandalfProductCarouselComponent(
    @SerializedName("gandalfProducts")
    val gandalfProducts: List<Product>?,

    @SerializedName("productCodes")
    val productCodes: String?
) : GandalfComponent()
