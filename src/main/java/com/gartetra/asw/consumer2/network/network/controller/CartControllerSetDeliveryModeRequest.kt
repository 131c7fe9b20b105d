package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Passes every argument unchanged to the service in the same order and returns its y_2 result as
 * is.
 */
suspend fun CartController.setDeliveryModeRequest(
        userId: String,
        cartId: String,
        deliveryModeCode: String,
        storeId: String,
        extraDictionary: Map<String, Any>
): y_2<Unit> =
        service.setDeliveryMode(
                userId,
                cartId,
                deliveryModeCode,
                storeId,
                extraDictionary,
        )
