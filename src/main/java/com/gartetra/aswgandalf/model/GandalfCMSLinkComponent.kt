/*
 * Link component pairing a link name with its localized URL, both nullable.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfCMSLinkComponent(
    @SerializedName("linkName") val linkName: String?,
    @SerializedName("localizedUrl") val localizedUrl: String?
) : GandalfComponent()
