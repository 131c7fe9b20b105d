package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * Component that represents a content tile
 */
data class GandalfContentHubTileComponent(
    @SerializedName("article") val article: GandalfArticle?,
) : GandalfComponent()
