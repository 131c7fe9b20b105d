/*
 * Exposes one suspend call that sends a map of fields to the forgotten-password service, with
 * callNetwork turning the Retrofit response into a ResponseApi result.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.ForgottenPasswordService
import retrofit2.Response

class ForgottenPasswordController(private val service: ForgottenPasswordService) {

    suspend fun forgotPasswordTokens(fields: Map<String, Any>): ResponseApi<Unit, Response<Unit>> {
        return callNetwork { service.forgotPasswordTokens(fields) }
    }

}
