/*
 * Category carousel mapped from JSON; it is itself a GandalfComponent and holds a list of nested
 * components.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfCategoryCarouselComponent(
    @SerializedName("categoryItems")
    val categoryItems: String? = null,

    @SerializedName("gandalfNestedComponents")
    val gandalfNestedComponents: List<GandalfComponent>?
): GandalfComponent()
