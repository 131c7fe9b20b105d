/*
 * Lists image formats exchanged as JSON strings; each constant maps to the exact string Gson reads
 * and writes.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
enum class ImageFormat : Parcelable {
    @SerializedName("zoom") ZOOM,
    @SerializedName("product") PRODUCT,
    @SerializedName("thumbnail") THUMBNAIL,
    @SerializedName("cartIcon") CARTICON,
    @SerializedName("list") LIST,
    @SerializedName("plp") PLP;
}
