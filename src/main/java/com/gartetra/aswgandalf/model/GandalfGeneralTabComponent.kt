/*
 * Tab model whose nested components arrive either as a parsed component list or as an optional
 * string.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

class GandalfGeneralTabComponent(
    @SerializedName("gandalfNestedComponents")
    val gandalfNestedComponents: List<GandalfComponent>?,
    @SerializedName("nestedComponents")
    val nestedComponents: String? = null
) : GandalfComponent()
