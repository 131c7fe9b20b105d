package com.gartetra.criteo.model

/**
 * Rendering of a sponsored placement (banner images and where it leads), as
 * PlacementRenderingDeserializer reads it.
 */
data class CriteoPlacementRendering(
    val backgroundImage: String?,
    val mobileBackgroundImage: String?,
    val mobileLogoImage: String?,
    val redirectUrl: String?,
    val redirectUrlApp: String?,
)
