/*
 * Reads one configuration entry selected by the key query parameter. A null key sends the request
 * to configurations with no parameter at all.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.configuration.ConfigurationValue
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigurationsService {

    @GET("configurations")
    suspend fun getConfigurationValue(@Query("key") key: String?): Response<ConfigurationValue>

}
