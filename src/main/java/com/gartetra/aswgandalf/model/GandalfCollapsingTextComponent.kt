package com.gartetra.aswgandalf.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/*
* Represents the GandalfCollapsingTextComponent parsed from json.
* */
@Parcelize
data class GandalfCollapsingTextComponent(
    @SerializedName("visibleText")
    val visibleText: String?
): GandalfComponent(), Parcelable
