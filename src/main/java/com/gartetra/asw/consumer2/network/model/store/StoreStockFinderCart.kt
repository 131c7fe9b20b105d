/*
 * Holds a store stock search result for a cart, read from JSON by Gson through the SerializedName
 * keys and passed between Android components as a Parcelable. Every field is nullable, so callers
 * must handle a missing bounds box, location, pagination, sort list or store list.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.DeprecatedPagination
import com.gartetra.asw.consumer2.network.model.SortType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcelable code from the constructor properties, so a new field needs no
 * hand-written parcel code.
 */
@Parcelize
data class StoreStockFinderCart(
    @SerializedName("boundEastLongitude")
    val boundEastLongitude: Double?,
    @SerializedName("boundNorthLatitude")
    val boundNorthLatitude: Double?,
    @SerializedName("boundSouthLatitude")
    val boundSouthLatitude: Double?,
    @SerializedName("boundWestLongitude")
    val boundWestLongitude: Double?,
    @SerializedName("locationText")
    val locationText: String?,
    @SerializedName("pagination")
    val pagination: DeprecatedPagination?,
    @SerializedName("sorts")
    val sorts: List<SortType>?,
    @SerializedName("sourceLatitude")
    val sourceLatitude: Double?,
    @SerializedName("sourceLongitude")
    val sourceLongitude: Double?,
    @SerializedName("stores")
    val stores: List<StoreStockCartEntries>?
) : Parcelable
