/*
 * Promo banner model that Gson fills from the JSON keys named in its annotations; as a
 * GandalfComponent it can appear in a component list.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, and gandalfBanners nests banners of this same type to any depth.
 */
data class GandalfPromoBannerComponent(
    @SerializedName("backgroundImage") val backgroundImage: GandalfImage? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("colorText") val colorText: String? = null,
    @SerializedName("headline") val headline: String? = null,
    @SerializedName("localizedURLLink") val localizedURLLink: String? = null,
    @SerializedName("media") val media: GandalfImage? = null,
    @SerializedName("responsiveMedia") val responsiveMedia: GandalfMobile? = null,
    @SerializedName("urlLink") val urlLink: String? = null,
    @SerializedName("button") val button: GandalfButtonComponent? = null,
    @SerializedName("gandalfBanners") val gandalfBanners: List<GandalfPromoBannerComponent>? = null
) : GandalfComponent()
