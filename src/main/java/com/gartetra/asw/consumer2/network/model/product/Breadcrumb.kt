/*
 * Holds one breadcrumb: a facet and a facet value, each as a code and a name, plus the Query
 * carried in removeQuery, all parsed from JSON by Gson.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * No property has a default, so every argument must be passed when building one in code.
 */
@Parcelize
data class Breadcrumb(
    @SerializedName("facetCode")
    val facetCode: String?,
    @SerializedName("facetName")
    val facetName: String?,
    @SerializedName("facetValueCode")
    val facetValueCode: String?,
    @SerializedName("facetValueName")
    val facetValueName: String?,
    @SerializedName("removeQuery")
    val removeQuery: Query?
) : Parcelable
