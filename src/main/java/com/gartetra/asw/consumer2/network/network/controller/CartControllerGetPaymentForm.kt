/*
 * Sends a payment token request for a user's cart and returns the service's raw, unparsed response
 * body.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.payment.PaymentTokenRequest
import retrofit2.Response
import okhttp3.ResponseBody

suspend fun CartController.getPaymentForm(
    userId: String,
    cartId: String,
    paymentTokenRequest: PaymentTokenRequest
): Response<ResponseBody> {
// The caller owns the ResponseBody and must read or close it.
return service.getPaymentForm(userId, cartId, paymentTokenRequest)
}
