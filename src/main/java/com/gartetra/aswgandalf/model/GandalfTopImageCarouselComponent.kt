/*
 * Gson-mapped carousel component whose banners list is typed as general GandalfComponent entries.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfTopImageCarouselComponent(
    @SerializedName("gandalfBanners")
    val gandalfBanners: List<GandalfComponent>?,
) : GandalfComponent()
