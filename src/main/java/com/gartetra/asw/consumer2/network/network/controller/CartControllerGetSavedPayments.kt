package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.PaymentsDetailsResponse
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2

/**
 * Saved payments are read through the service's payment subscriptions call; only the naming
 * differs.
 */
suspend fun CartController.getSavedPayments(
    userId: String,
    cartId: String,
    fields: FieldsRequested
): y_2<PaymentsDetailsResponse> {
    return service.getPaymentSubscriptions(userId, cartId, fields)
}
