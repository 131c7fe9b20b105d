/*
 * Models a carousel of banner components whose rotation speed and autoplay arrive as strings that
 * readers must parse themselves.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfImageCarouselComponent(
    @SerializedName("gandalfBanners") val gandalfBanners: List<GandalfComponent>?,
    @SerializedName("rotationSpeed") val rotationSpeed: String? = null,
    @SerializedName("autoplay") val autoplay: String? = null
) : GandalfComponent()
