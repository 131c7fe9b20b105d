/*
 * Gson-mapped brand record; each of its four fields is nullable, so absent JSON keys read as null.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfBrand(
    @SerializedName("category")
    val category: GandalfCategory?,
    @SerializedName("code") val code: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("brandUrl") val brandUrl: String?
)
