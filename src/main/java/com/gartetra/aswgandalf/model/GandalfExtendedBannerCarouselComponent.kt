/*
 * Groups nested banner entries with an optional button and content text, all filled from JSON by
 * Gson.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * List entries are typed as the base GandalfComponent, not one subclass.
 */
data class GandalfExtendedBannerCarouselComponent(
    @SerializedName("gandalfBanners") val gandalfBanners: List<GandalfComponent>? = null,
    @SerializedName("button") val button: GandalfButtonComponent? = null,
    @SerializedName("content") val content: String? = null
): GandalfComponent()
