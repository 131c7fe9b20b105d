/*
 * Fetches the pay-with-points payment mode for a user's cart by delegating to the service.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.payment.PayWithPointsPaymentMode
import retrofit2.Response

suspend fun CartController.getPayWithPoints(
    userId: String,
    cartId: String
): Response<PayWithPointsPaymentMode> {
    // The response is returned as is, so callers check success themselves.
    return service.getPayWithPoints(userId, cartId)
}
