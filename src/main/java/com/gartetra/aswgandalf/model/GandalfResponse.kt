/*
 * Top-level page response that Gson fills; getComponents reduces it to the first content slot's
 * components.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfResponse(
    @SerializedName("contentSlots") val contentSlots: GandalfContentSlots?,
    @SerializedName("gandalfBuild") val gandalfBuild: String?,
    @SerializedName("gandalfLastUpdate") val gandalfLastUpdate: String?,
    @SerializedName("gandalfVersion") val gandalfVersion: String?,
    @SerializedName("typeCode") val typeCode: String?,
    @SerializedName("uid") val uid: String?,
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("gandalfPageProperty") val gandalfPageProperty: GandalfPageProperty?
) {
    fun getComponents(): List<GandalfComponent> {
        // Any null along the chain, or no slots at all, gives an empty list; null entries are
        // dropped and slots after the first are ignored.
        return contentSlots?.contentSlot?.firstOrNull()?.components?.component?.filterNotNull() ?: emptyList()
    }
}
