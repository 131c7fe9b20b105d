/*
 * Wraps a nullable list of nested GandalfComponent entries that Gson reads from JSON.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfExtendedBrandsCarouselComponent(
    @SerializedName("gandalfNestedComponents") val gandalfNestedComponents: List<GandalfComponent>?
) : GandalfComponent()
