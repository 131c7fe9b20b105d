package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * Representación del banner.
 */
data class GandalfBannerBlockSlotComponent(
    /** Información del banner */
    @SerializedName("banner") val banner: GandalfPromoBannerComponent?,
    /** Texto del banner*/
    @SerializedName("content") val content: String?,
    /** JSON info grid exclusivo */
    @SerializedName("gridLayoutsComponents") val gridLayoutsComponents: String?,
    /** Enlace al que redirige el banner.*/
    @SerializedName("urlLink") val urlLink: String? = null
): GandalfBlockSlotComponent()
