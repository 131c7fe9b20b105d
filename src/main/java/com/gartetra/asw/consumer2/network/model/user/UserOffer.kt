/*
 * A Gson model with two levels. The top level lists offer groups, and each group has a categoryId
 * and a list of Category entries. Every field is nullable with a null default, so a key missing
 * from the JSON stays null.
 */
package com.gartetra.asw.consumer2.network.model.user

import com.google.gson.annotations.SerializedName

/**
 * Personal offers of the user (GET users/{userId}/offers), grouped by offer category.
 */
data class UserOffer(
    @SerializedName("offers") val offers: List<Offer>? = null
) {
    /**
     * One group as the JSON has it, with its categoryId and its categoryOffers list; either may be
     * null.
     */
    data class Offer(
        @SerializedName("categoryId") val categoryId: String? = null,
        @SerializedName("categoryOffers") val categoryOffers: List<Category>? = null
    )

    /** One offer of a category; activated once the user switched it on. */
    data class Category(
        @SerializedName("number") val number: String? = null,
        @SerializedName("titleText") val titleText: String? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("cta") val cta: String? = null,
        @SerializedName("validTo") val validTo: String? = null,
        @SerializedName("activated") val activated: Boolean? = null,
        @SerializedName("redeemed") val redeemed: Boolean? = null
    )
}
