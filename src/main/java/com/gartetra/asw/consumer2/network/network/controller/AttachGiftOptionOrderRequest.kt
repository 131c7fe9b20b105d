/*
 * Adds a suspending CartController extension that sends order-level gift options to the
 * controller's service; it differs from the entry variant only in carrying no entry number.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.order.ConfigurationInfos
import retrofit2.Response

internal suspend fun CartController.attachGiftOptionOrderRequest(
    giftOptions: ConfigurationInfos?,
    userId: String?,
    cartId: String?,
    formStepId: String?
): Response<CartModification> {
    return this.service.attachGiftOptionOrder(
        giftOptions,
        userId,
        cartId,
        formStepId
    )
}
