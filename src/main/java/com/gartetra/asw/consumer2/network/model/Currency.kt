/*
 * Carries a currency parsed from JSON by Gson and passed between Android components as a
 * Parcelable; any field may be null.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Currency(
        @SerializedName("active") val active: Boolean?,
        @SerializedName("isocode") val isocode: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("symbol") val symbol: String?
) : Parcelable
