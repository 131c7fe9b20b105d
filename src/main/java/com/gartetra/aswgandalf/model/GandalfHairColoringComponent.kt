/*
 * Hair coloring component holding an optional list of content hub tiles from the JSON.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfHairColoringComponent(
    @SerializedName("gandalfTiles")
    val gandalfTiles: List<GandalfContentHubTileComponent>?
) : GandalfComponent()
