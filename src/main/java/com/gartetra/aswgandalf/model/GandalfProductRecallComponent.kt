/*
 * Describes a product recall notice with text, title colour, date and a CMS link, each nullable
 * and bound by its JSON key.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

class GandalfProductRecallComponent(
    @SerializedName("text")
    val text: String?,

    @SerializedName("titleColor")
    val titleColor: String?,

    @SerializedName("date")
    val date: String?,

    @SerializedName("link")
    val link: GandalfCMSLinkComponent?
) : GandalfComponent()
