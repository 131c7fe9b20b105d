/*
 * Gson-mapped holder of one nullable thumbnail string, not a GandalfComponent.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfThumbnail(
    @SerializedName("thumbnail")
    val thumbnail: String?
)
