package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * Representación de grid que decide la forma en la que se visualiza un
 * artículo en una toma.
 */
data class GandalfBlocksGridComponent(
    /** Tipo de grid aplicado */
    @SerializedName("gandalfGridLayoutsComponents") val gandalfGridLayoutsComponents: List<GandalfGridLayoutComponent>?,
    /** Información del grid layout */
    @SerializedName("gridLayoutsComponents") val gridLayoutsComponents: String?
): GandalfComponent()
