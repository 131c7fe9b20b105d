/*
 * Holds a user's gift cards and their combined available balance as mapped from JSON by Gson, with
 * either field left null when absent.
 */
package com.gartetra.asw.consumer2.network.model.order

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class UserGiftCard(
    @SerializedName("giftCards")
    val giftCards: List<GiftCard>? = null,

    @SerializedName("totalAvailableBalance")
    val totalAvailableBalance: Price? = null
)
