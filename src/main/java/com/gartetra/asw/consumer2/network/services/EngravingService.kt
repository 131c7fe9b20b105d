/*
 * Fetches the engraving configuration. It takes an optional fields level that is omitted from the
 * query when null.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.engraving.EngravingConfiguration
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface EngravingService {

    @GET("engravingConfiguration")
    suspend fun getEngravingConfiguration(@Query("fields") fields: FieldsRequested?): Response<EngravingConfiguration>


}
