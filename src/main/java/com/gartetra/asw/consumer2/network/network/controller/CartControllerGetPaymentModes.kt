/*
 * Lists the payment modes for a user's cart, limited to the requested fields, through the service.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.payment.PaymentModeList
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.getPaymentModes(
    userId: String,
    cartId: String,
    fields: FieldsRequested
): Response<PaymentModeList> {
    // A failed status arrives inside the returned Response, since nothing is checked here.
    return service.getPaymentModes(userId, cartId, fields)
}
