/*
 * Adds a suspending CartController extension that passes gift options for one cart entry to the
 * controller's service and returns the CartModification response; entryNumber is the only non-null
 * argument.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.order.ConfigurationInfos
import retrofit2.Response

internal suspend fun CartController.attachGiftOptionEntryRequest(
    giftOptions: ConfigurationInfos?,
    userId: String?,
    cartId: String?,
    formStepId: String?,
    entryNumber: Int
): Response<CartModification> {
    return this.service.attachGiftOptionEntry(
        giftOptions,
        userId,
        cartId,
        formStepId,
        entryNumber
    )
}
