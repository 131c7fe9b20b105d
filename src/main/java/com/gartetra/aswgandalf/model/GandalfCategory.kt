/*
 * Holds one category read from JSON by Gson; every field is nullable, so an absent key stays null.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfCategory(
    @SerializedName("code")
    val code: String?,

    @SerializedName("image")
    val image: GandalfImage?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("url")
    val url: String?
)
