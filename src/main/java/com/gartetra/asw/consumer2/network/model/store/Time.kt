/*
 * Holds a time of day read from JSON as hour and minute numbers plus a ready-formatted text, each
 * possibly null.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Time(
    @SerializedName("formattedHour")
    val formattedHour: String?,
    @SerializedName("hour")
    val hour: Int?,
    @SerializedName("minute")
    val minute: Int?
) : Parcelable
