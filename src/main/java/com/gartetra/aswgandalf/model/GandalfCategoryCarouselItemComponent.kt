/*
 * One category carousel entry parsed from JSON, with the same fields and JSON keys as
 * GandalfCategoryFeatureComponent.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfCategoryCarouselItemComponent(
    @SerializedName("category")
    val category: String?,

    @SerializedName("categoryUrl")
    val categoryUrl: String?,

    @SerializedName("media")
    val media: GandalfImage?,

    @SerializedName("urlLink")
    val urlLink: String?
): GandalfComponent()
