package com.gartetra.asw.consumer2.network.model.catalog

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a catalog category with its subcategories, as the catalog category calls answer.
 */
data class CategoryHierarchy(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("subcategories") val subcategories: List<CategoryHierarchy>? = null
)
