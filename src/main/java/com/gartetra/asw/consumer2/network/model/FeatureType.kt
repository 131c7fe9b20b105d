/*
 * Wraps a single nullable code string read from JSON, parcelable for Android.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class FeatureType(
    @SerializedName("code") val code: String?
): Parcelable
