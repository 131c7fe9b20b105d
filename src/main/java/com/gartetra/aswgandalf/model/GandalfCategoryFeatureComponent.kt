/*
 * Featured category parsed from JSON; its fields and keys mirror
 * GandalfCategoryCarouselItemComponent, but it is a separate component type.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfCategoryFeatureComponent(
    @SerializedName("category")
    val category: String?,

    @SerializedName("categoryUrl")
    val categoryUrl: String?,

    @SerializedName("media")
    val media: GandalfImage?,

    @SerializedName("urlLink")
    val urlLink: String?
): GandalfComponent()
