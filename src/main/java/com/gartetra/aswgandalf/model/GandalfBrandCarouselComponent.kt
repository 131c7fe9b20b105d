/*
 * Component giving brands both as one raw string and as a Gson-parsed list; either may be null.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfBrandCarouselComponent(
    @SerializedName("brands") val brands: String?,
    @SerializedName("gandalfBrands") val gandalfBrands: List<GandalfBrand>?
) : GandalfComponent()
