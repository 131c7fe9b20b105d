/*
 * Reads configuration values by key through ConfigurationsService inside callNetwork, then offers
 * typed reads that convert the body of a successful response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.configuration.ConfigurationValue
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.ConfigurationsService

class ConfigurationsController(private val service: ConfigurationsService) {

    suspend fun getConfigurationsValue(key: String) = callNetwork {
        service.getConfigurationValue(key)
    }

    /**
     * Only "true", in any letter case, gives true, and any other text gives false.
     */
    suspend fun getBooleanValue(key: String) =
        getGenericValue(key) { configurationValue -> configurationValue.value.toBoolean() }

    /**
     * Returns null both on an unsuccessful response and on a null body, so callers cannot tell a
     * failed call from a missing value.
     */
    suspend fun <T> getGenericValue(key: String, converter: (ConfigurationValue) -> T): T? {
        val newResponse = getConfigurationsValue(key)
        return if (newResponse.isSuccessful)
            newResponse.body?.let { converter(it) }
        else null
    }
}
