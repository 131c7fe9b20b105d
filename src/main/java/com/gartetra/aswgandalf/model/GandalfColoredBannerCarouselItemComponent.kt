/*
 * Banner carousel entry parsed from JSON, holding an image, a URL and a localized link that
 * defaults to null, so constructor calls may omit it.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfColoredBannerCarouselItemComponent(
    @SerializedName("media")
    val media: GandalfImage?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("localizedURLLink")
    val localizedURLLink: String? = null,
): GandalfComponent()
