/*
 * POSTs a field map built by the caller to forgottenpasswordtokens. The Unit body is discarded, so
 * the caller learns only the HTTP status.
 */
package com.gartetra.asw.consumer2.network.services

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ForgottenPasswordService {

    @POST("forgottenpasswordtokens")
    suspend fun forgotPasswordTokens(
        @Body fields: Map<String, @JvmSuppressWildcards Any>
    ): Response<Unit>
}
