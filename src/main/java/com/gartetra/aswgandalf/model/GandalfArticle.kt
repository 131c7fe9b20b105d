package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * Representación de un artículo.
 */
data class GandalfArticle(
    /** Nombre de la categoría en la migaja.*/
    @SerializedName("categoryText") val categoryText: String?,
    /** Miniaturas del artículo.*/
    @SerializedName("imageUrls") val imageUrls: GandalfThumbnail?,
    /** Nombre del artículo.*/
    @SerializedName("text") val text: String?,
    /** Enlace al artículo. */
    @SerializedName("url") val url: String?,
    /** Extracto del artículo. */
    @SerializedName("excerpt") val excerpt: String?
)
