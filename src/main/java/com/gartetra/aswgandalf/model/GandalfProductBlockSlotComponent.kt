/*
 * Describes one product block slot as read by Gson: an optional banner, a Product object, and two
 * string fields kept as raw strings.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.product.Product

data class GandalfProductBlockSlotComponent(
    @SerializedName("banner")
    val banner: GandalfPromoBannerComponent?,

    @SerializedName("gandalfProduct")
    val gandalfProduct: Product?,

    @SerializedName("gridLayoutsComponents")
    val gridLayoutsComponents: String?,

    @SerializedName("product")
    val product: String?
): GandalfBlockSlotComponent()
