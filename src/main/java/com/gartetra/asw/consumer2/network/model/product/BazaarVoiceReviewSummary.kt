/*
 * Summarizes product reviews as an average rating and a review count, parsed from JSON by Gson.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Either value may be null, for example when the response omits that key.
 */
@Parcelize
data class BazaarVoiceReviewSummary(
    @SerializedName("averageRating")
    val averageRating: Double?,
    @SerializedName("numberOfReviews")
    val numberOfReviews: Int?
) : Parcelable
