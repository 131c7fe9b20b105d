/*
 * Holds one content slot parsed from JSON: its component container, name, position and two
 * identifiers, all of which may be null.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfContentSlot(
    @SerializedName("components") val components: GandalfComponentContainer?,
    @SerializedName("name") val name: String?,
    @SerializedName("position") val position: String?,
    @SerializedName("slotId") val slotId: String?,
    @SerializedName("slotUuid") val slotUuid: String?,
)
