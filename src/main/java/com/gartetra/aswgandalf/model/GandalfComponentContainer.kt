/*
 * Wraps the components listed under the JSON key "component", which may be absent.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfComponentContainer(
    @SerializedName("component") val component: List<GandalfComponent>? = null
)
