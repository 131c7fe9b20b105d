/*
 * Gson models of one sponsored placement and its products. SerializedName maps the API's
 * capitalised keys, while products is read under its own lowercase name. @Keep stops code
 * shrinking from renaming the fields that Gson reads.
 */
package com.gartetra.criteo.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CriteoPlacementDetail(
    @SerializedName("OnViewBeacon") val onViewBeacon: String? = null,
    val products: List<CriteoPlacementProduct>? = null,
)

@Keep
data class CriteoPlacementProduct(
    @SerializedName("ProductID") val productId: String? = null,
    @SerializedName("OnLoadBeacon") val onLoadBeacon: String? = null,
    @SerializedName("OnViewBeacon") val onViewBeacon: String? = null,
    @SerializedName("OnClickBeacon") val onClickBeacon: String? = null,
)
