/*
 * Models a Gson-parsed icon link as two optional icons plus an optional link name, localized URL
 * and URL, each left null when its key is absent.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfIconLinkComponent(
    @SerializedName("icon") val icon: GandalfIconComponent?,
    @SerializedName("iconLink") val iconLink: GandalfIconComponent?,
    @SerializedName("linkName") val linkName: String? = null,
    @SerializedName("localizedUrl") val localizedUrl: String? = null,
    @SerializedName("urlLink") val urlLink: String? = null
) : GandalfComponent()
