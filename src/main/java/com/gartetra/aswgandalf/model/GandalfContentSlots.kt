/*
 * Top-level holder for the slots listed under the JSON key "contentSlot".
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfContentSlots(
    @SerializedName("contentSlot") val contentSlot: List<GandalfContentSlot>?
)
