/*
 * Fetches the engraving configuration through EngravingService and wraps that single call in
 * callNetwork, so callers get a ResponseApi holding both the parsed EngravingConfiguration and the
 * raw Retrofit Response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.engraving.EngravingConfiguration
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.EngravingService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

class EngravingController(private val service: EngravingService) {

    /**
     * fields defaults to FieldsRequested.DEFAULT; an explicit null is forwarded unchanged.
     */
    suspend fun getEngravingConfiguration(
        fields: FieldsRequested? = FieldsRequested.DEFAULT
    ): ResponseApi<EngravingConfiguration, Response<EngravingConfiguration>> {
        return callNetwork {
            service.getEngravingConfiguration(fields)
        }
    }
}
