/*
 * Two Retrofit POST calls share one request and one response type. The first posts a phone number
 * and the second posts to the validation endpoint.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.phoneVerification.VerificationRequest
import com.gartetra.asw.consumer2.network.model.phoneVerification.VerificationResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PhoneVerificationService {

    @POST("phone-verification/phonenumber")
    suspend fun phoneVerification(
        @Body fieldsBody: VerificationRequest
    ): Response<VerificationResponse>

    /**
     * It has the same body and response shape as phoneVerification; only the endpoint path
     * differs.
     */
    @POST("phone-verification/validation")
    suspend fun phoneValidation(
        @Body fieldsBody: VerificationRequest
    ): Response<VerificationResponse>

}
