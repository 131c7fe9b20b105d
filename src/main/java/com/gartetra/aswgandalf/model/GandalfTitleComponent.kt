/*
 * Gson-mapped title component with optional paragraph text and a color text value, both null by
 * default.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfTitleComponent(
    @SerializedName("paragraph")
    val paragraph: String? = null,
    @SerializedName("colorText")
    val colorText: String? = null
) : GandalfComponent()
