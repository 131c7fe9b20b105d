/*
 * Declares a Retrofit POST that requests a payment session for one user's cart and payment mode.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.payment.KlarnaPaymentSession
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Path

interface PaymentService {

    /**
     * All three path values are URL-encoded into the path. The parsed KlarnaPaymentSession is in
     * the body only when the call succeeds.
     */
    @POST("users/{userId}/carts/{cartId}/payment/{paymentMode}/session")
    suspend fun setPaymentSession(
        @Path("cartId") cartId: String,
        @Path("paymentMode") paymentMode: String,
        @Path("userId") userId: String
    ): Response<KlarnaPaymentSession>

}
