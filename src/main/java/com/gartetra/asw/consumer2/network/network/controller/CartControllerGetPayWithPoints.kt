package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.payment.PayWithPointsPaymentMode
import gl.y_2

/**
 * Thin pass-through to the service; no local validation of the user or cart ids is done here.
 */
suspend fun CartController.getPayWithPoints(
    userId: String,
    cartId: String
): y_2<PayWithPointsPaymentMode> {
    return service.getPayWithPoints(userId, cartId)
}
