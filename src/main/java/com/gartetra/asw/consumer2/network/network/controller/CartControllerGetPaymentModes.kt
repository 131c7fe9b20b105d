package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.payment.PaymentModeList
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2

/**
 * Which fields are returned is left to the caller's FieldsRequested, not fixed at this layer.
 */
suspend fun CartController.getPaymentModes(
    userId: String,
    cartId: String,
    fields: FieldsRequested
): y_2<PaymentModeList> {
    return service.getPaymentModes(userId, cartId, fields)
}
