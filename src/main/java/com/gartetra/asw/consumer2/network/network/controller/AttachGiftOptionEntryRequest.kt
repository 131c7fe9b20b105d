package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.order.ConfigurationInfos
import http.ApiError2

/**
 * Forwards unchanged to the service; entryNumber is the only required argument, every other value
 * may be null.
 */
internal suspend fun CartController.attachGiftOptionEntryRequest(
    giftOptions: ConfigurationInfos?,
    userId: String?,
    cartId: String?,
    formStepId: String?,
    entryNumber: Int
): ApiError2<CartModification> {
    return this.service.attachGiftOptionEntry(
        giftOptions,
        userId,
        cartId,
        formStepId,
        entryNumber
    )
}
