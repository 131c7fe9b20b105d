/*
 * Gson-mapped component that carries icon link components plus two optional link strings, urlLink
 * and localizedUrl, each null when its key is absent.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfTextComponent(
    @SerializedName("gandalfIconLinkComponents")
    val gandalfIconLinkComponents: List<GandalfIconLinkComponent>?,

    @SerializedName("urlLink")
    val urlLink: String?,

    @SerializedName("localizedUrl")
    val localizedUrl: String?,
) : GandalfComponent()
