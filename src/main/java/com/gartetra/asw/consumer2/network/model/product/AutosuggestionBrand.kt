/*
 * Pairs a brand with its product count, parsed from JSON by Gson and passed between Android
 * components as a Parcelable.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Both fields are nullable, so callers must handle a missing brand or count.
 */
@Parcelize
data class AutosuggestionBrand(
    @SerializedName("masterBrand")
    val masterBrand: MasterBrand?,
    @SerializedName("productCount")
    val productCount: Int?
) : Parcelable
