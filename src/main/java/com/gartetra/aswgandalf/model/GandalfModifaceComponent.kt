/*
 * Carries a nullable list of content hub tiles read from the gandalfTiles key.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfModifaceComponent(
    @SerializedName("gandalfTiles") val gandalfTiles: List<GandalfContentHubTileComponent>?
) : GandalfComponent()
