/*
 * Groups a list of Feature entries under a classification code and name, parsed from JSON by Gson.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Callers must handle features being null as well as empty.
 */
@Parcelize
data class Classification(
    @SerializedName("code")
    val code: String?,
    @SerializedName("features")
    val features: List<Feature>?,
    @SerializedName("name")
    val name: String?
) : Parcelable
