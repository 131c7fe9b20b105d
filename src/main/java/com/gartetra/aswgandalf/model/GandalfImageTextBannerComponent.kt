/*
 * Models a banner with a headline, body text, inline media, a background image, a link and a
 * button, all nullable and mapped by Gson.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfImageTextBannerComponent(
        @SerializedName("content") val content: String?,
        @SerializedName("headline") val headline: String?,
        @SerializedName("media") val media: GandalfImage?,
        @SerializedName("backgroundImage") val backgroundImage: GandalfImage?,
        @SerializedName("urlLink") val urlLink: String?,
        @SerializedName("button") val button: GandalfButtonComponent?,
        @SerializedName("responsiveMedia") val responsiveMedia: GandalfMobile?
) : GandalfComponent()
