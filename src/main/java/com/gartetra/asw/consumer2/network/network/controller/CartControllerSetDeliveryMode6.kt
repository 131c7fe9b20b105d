package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * The four nullable arguments are forwarded as they are, so null reaches service.setDeliveryMode
 * unchanged.
 */
suspend fun CartController.setDeliveryMode(
    userId: String,
    cartId: String,
    deliveryModeCode: String,
    deliverySlot: String,
    storeId: String?,
    country: String?,
    currency: String?,
    lang: String?,
): y_2<Unit> {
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
