/*
 * Carries paging metadata from a JSON response and works out whether further pages exist.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeprecatedPagination(
        @SerializedName("currentPage") val currentPage: Int?,
        @SerializedName("pageSize") val pageSize: Int?,
        @SerializedName("sort") val sort: String?,
        @SerializedName("totalPages") val totalPages: Int?,
        @SerializedName("totalResults") val totalResults: Int?
) : Parcelable {
    /**
     * Nulls count as 0, so both null gives false; currentPage 2 with totalPages 5 gives true.
     * Being computed, it is left out of the parcel.
     */
    @IgnoredOnParcel val hasMoreData: Boolean get() = (currentPage ?: 0) < (totalPages ?: 0)
}
