package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Information of a package related to an order.
 *
 */
@Parcelize
data class Package(
    /**
     * Box number of package.
     */
    @SerializedName("boxNumber")
    val boxNumber: Int? = null,
    /**
     * Contents list.
     */
    @SerializedName("contents")
    val contents: List<PackageContent>? = null,
    /**
     * Package number.
     */
    @SerializedName("packageNumber")
    val packageNumber: String? = null,
    /**
     * The date of package shipping.
     */
    @SerializedName("shipDate")
    val shipDate: String? = null,
    /**
     * Status of package.
     */
    @SerializedName("status")
    val status: String? = null,
    /**
     * URL for tracked shipping.
     */
    @SerializedName("trackingUrl")
    val trackingUrl: String? = null
) : Parcelable
