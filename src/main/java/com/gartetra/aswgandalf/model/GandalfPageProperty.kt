/*
 * Holds page-level settings read from JSON by Gson, each field bound to its SerializedName key.
 * Every field is nullable, so a key missing from the payload leaves that field null.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfPageProperty(
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @SerializedName("hybrisPageId")
    val hybrisPageId: String?,
    @SerializedName("pageName")
    val pageName: String?,
    @SerializedName("pageTitle")
    val pageTitle: String?,
    @SerializedName("publishEnd")
    val publishEnd: String?,
    @SerializedName("publishStart")
    val publishStart: String?,
    @SerializedName("template")
    val template: String?,
    @SerializedName("schedule")
    val schedule: Boolean?
)
