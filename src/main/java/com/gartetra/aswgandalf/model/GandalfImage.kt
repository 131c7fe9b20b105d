/*
 * Describes one image's code, MIME type, alt text, description and URLs, all nullable strings.
 */
package com.gartetra.aswgandalf.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class GandalfImage (
    @SerializedName("code") val code: String? = null,
    @SerializedName("mime") val mime: String? = null,
    @SerializedName("altText") val altText: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("downloadUrl") val downloadUrl: String? = null
) : Parcelable
