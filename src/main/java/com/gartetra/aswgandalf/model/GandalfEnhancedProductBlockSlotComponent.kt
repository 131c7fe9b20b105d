/*
 * Describes one product block slot read from JSON by Gson. It pairs an optional promo banner with
 * an optional Product object.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.product.Product

/**
 * No parameter has a default, so Kotlin callers must pass all four; product is a String beside the
 * Product-typed gandalfProduct.
 */
data class GandalfEnhancedProductBlockSlotComponent(
    @SerializedName("banner") val banner: GandalfPromoBannerComponent?,
    @SerializedName("gandalfProduct") val gandalfProduct: Product?,
    @SerializedName("gridLayoutsComponents") val gridLayoutsComponents: String?,
    @SerializedName("product") val product: String?
): GandalfBlockSlotComponent()
