/*
 * Grid layout model whose block slots arrive either as a parsed component list or as a nullable
 * string.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfGridLayoutComponent(
        @SerializedName("gandalfBlockSlotsComponents")
        val gandalfBlockSlotsComponents: List<GandalfComponent>?,
        @SerializedName("blockSlotsComponents")
        val blockSlotsComponents: String?
) : GandalfComponent()
