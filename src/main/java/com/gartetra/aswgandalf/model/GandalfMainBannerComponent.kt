/*
 * Models a main banner's text, colors, links and mobile background image as nullable Gson-mapped
 * fields.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

/**
 * Plain class, so equality is by reference and no copy exists.
 */
class GandalfMainBannerComponent(
    @SerializedName("colorText") val colorText: String?,
    @SerializedName("headline") val headline: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("localizedURLLink") val localizedUrlLink: String?,
    @SerializedName("urlLink") val urlLink: String?,
    @SerializedName("contentTitle") val contentTitle: String?,
    @SerializedName("contentTitleColor") val contentTitleColor: String?,
    @SerializedName("backgroundMedia") val backgroundMedia: GandalfMobile?
) : GandalfComponent()
