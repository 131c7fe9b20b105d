/*
 * Responsive promo banner model filled by Gson from the annotated keys; unlike
 * GandalfPromoBannerComponent it has no button and no nested banners.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default.
 */
data class GandalfPromoResponsiveBannerComponent(
    @SerializedName("backgroundImage") val backgroundImage: GandalfImage? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("headline") val headline: String? = null,
    @SerializedName("colorText") val colorText: String? = null,
    @SerializedName("localizedURLLink") val localizedURLLink: String? = null,
    @SerializedName("media") val media: GandalfImage? = null,
    @SerializedName("responsiveMedia") val responsiveMedia: GandalfMobile? = null,
    @SerializedName("urlLink") val urlLink: String? = null
) : GandalfComponent()
