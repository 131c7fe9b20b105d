package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * Representación del componente de inspiración de un blog
 */
data class GandalfBlogInspirationComponent(
    @SerializedName("gandalfTiles") val gandalfTiles: List<GandalfContentHubTileComponent>?,
    @SerializedName("tiles") val tiles: String?
): GandalfComponent()
