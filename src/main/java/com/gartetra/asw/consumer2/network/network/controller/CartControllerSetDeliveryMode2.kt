/*
 * Overload that takes deliverySlot as a String and wraps it in DeliveryModeSlotRequest for
 * service.setDeliveryMode; the other three arguments pass unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryModeSlotRequest
import retrofit2.Response

suspend fun CartController.setDeliveryMode(
    userId: String,
    cartId: String,
    deliveryModeCode: String,
    deliverySlot: String,
): Response<Unit> = service.setDeliveryMode(
    userId,
    cartId,
    deliveryModeCode,
    DeliveryModeSlotRequest(deliverySlot),
)
