/*
 * Holds a nullable latitude and longitude pair parsed from JSON and parcelable between Android
 * components.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class GeoPoint(
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?
) : Parcelable
