package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

/**
 * Passes every argument unchanged to the service in the same order and returns its Response result as
 * is.
 */
suspend fun CartController.setDeliveryModeRequest(
        userId: String,
        cartId: String,
        deliveryModeCode: String,
        storeId: String,
        extraDictionary: Map<String, Any>
): Response<Unit> =
        service.setDeliveryMode(
                userId,
                cartId,
                deliveryModeCode,
                storeId,
                extraDictionary,
        )
