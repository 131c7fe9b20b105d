/*
 * Eight-parameter overload forwarding every argument, nulls included, unchanged to
 * service.setDeliveryMode.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.setDeliveryMode(
    userId: String,
    cartId: String,
    deliveryModeCode: String,
    deliverySlot: String,
    storeId: String?,
    country: String?,
    currency: String?,
    lang: String?,
): Response<Unit> {
    // deliverySlot stays a plain String, unlike the four-argument overload that wraps it in
    // DeliveryModeSlotRequest.
    return service.setDeliveryMode(
        userId,
        cartId,
        deliveryModeCode,
        deliverySlot,
        storeId,
        country,
        currency,
        lang,
    )
}
