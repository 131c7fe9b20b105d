package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A store's opening hours: the regular week days and the special days. */
@Parcelize
data class OpeningSchedule(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("weekDayOpeningList")
    val weekDayOpeningList: List<WeekdayOpening>? = null,
    @SerializedName("specialDayOpeningList")
    val specialDayOpeningList: List<SpecialOpening>? = null
) : Parcelable
