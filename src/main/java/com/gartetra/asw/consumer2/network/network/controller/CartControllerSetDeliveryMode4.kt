/*
 * Overload of setDeliveryMode that Kotlin picks when the fourth argument is an
 * AdditionalDeliveryInfo rather than a String; all arguments reach service.setDeliveryMode
 * unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.AdditionalDeliveryInfo
import retrofit2.Response

suspend fun CartController.setDeliveryMode(
    userId: String,
    cartId: String,
    deliveryModeCode: String,
    additionalDeliveryInfo: AdditionalDeliveryInfo,
): Response<Unit> =
    service.setDeliveryMode(
        userId,
        cartId,
        deliveryModeCode,
        additionalDeliveryInfo,
    )
