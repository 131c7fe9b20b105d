/*
 * Holds pagination, results and sorts as raw strings from JSON, with @Parcelize generating the
 * parcel code instead of a hand-written order.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeefoProductReviews(
    @SerializedName("pagination")
    val pagination: String?,
    @SerializedName("results")
    val results: String?,
    @SerializedName("sorts")
    val sorts: String?
) : Parcelable
