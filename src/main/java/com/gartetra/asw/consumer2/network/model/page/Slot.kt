/*
 * Describes one content slot on a page: its components, position, identifiers, status and whether
 * it is shared, all optional in the JSON.
 */
package com.gartetra.asw.consumer2.network.model.page

import com.google.gson.annotations.SerializedName

data class Slot(
    @SerializedName("components")
    val components: ComponentList?,
    @SerializedName("position")
    val position: String?,
    @SerializedName("slotId")
    val slotId: String?,
    @SerializedName("slotShared")
    val slotShared: Boolean?,
    @SerializedName("slotStatus")
    val slotStatus: String?,
    @SerializedName("slotUuid")
    val slotUuid: String?
)
