/*
 * Retrofit endpoints for a user's stored payment details: reading one entry or the list, fetching
 * PaymentsInfosIframe data, and deleting, patching or putting an entry. Each call puts the user id
 * into the path, and most also put a payment details id there. The write methods return
 * Response<Unit>, so only the status code shows the result.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.order.PaymentsDetailsResponse
import com.gartetra.asw.consumer2.network.model.order.PaymentsInfosIframe
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentDetails
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentDetailsService {
    @GET("users/{userId}/paymentdetails/{paymentDetailsId}")
    suspend fun getPaymentDetails(
        @Path("userId") userId: String,
        @Path("paymentDetailsId") paymentDetailsId: String
    ): Response<PaymentsDetailsResponse.Payment>

    /**
     * The fixed last segment sits where {paymentDetailsId} sits in the path used by
     * getPaymentDetails.
     */
    @GET("users/{userId}/paymentdetails/getPaymentInfosIframeURL")
    suspend fun getPaymentInfosIframeUrl(@Path("userId") userId: String): Response<PaymentsInfosIframe>

    /**
     * A null saved leaves out the query parameter instead of sending false.
     */
    @GET("users/{userId}/paymentdetails")
    suspend fun getPaymentDetailsList(@Path("userId") userId: String, @Query("saved") saved: Boolean?): Response<PaymentsDetailsResponse>

    @DELETE("users/{userId}/paymentdetails/{paymentDetailsId}")
    suspend fun deletePaymentDetails(
            @Path("userId") userId: String,
            @Path("paymentDetailsId") paymentDetailsId: String
    ): Response<Unit>

    @PATCH("users/{userId}/paymentdetails/{paymentDetailsId}")
    suspend fun patchPaymentDetails(
            @Path("userId") userId: String,
            @Path("paymentDetailsId") paymentDetailsId: String,
            @Body paymentDetails: PaymentDetails
    ): Response<Unit>

    @PUT("users/{userId}/paymentdetails/{paymentDetailsId}")
    suspend fun updatePaymentDetails(
            @Path("userId") userId: String,
            @Path("paymentDetailsId") paymentDetailsId: String
    ): Response<Unit>
}
