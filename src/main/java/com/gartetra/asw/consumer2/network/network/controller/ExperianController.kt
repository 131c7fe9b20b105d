/*
 * Builds address lookup, search and validation requests and sends each through ExperianService
 * inside callNetwork. Every method hands the service a full URL made by appending an endpoint path
 * to baseUrl, so baseUrl must end with a slash for the result to be a valid URL. Search and
 * validation use the same request body type and differ only in how the input text becomes the
 * components list and whether maxSuggestions is set.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.experian.ExperianAddressDetail
import com.gartetra.asw.consumer2.network.model.experian.ExperianAddressSuggestions
import com.gartetra.asw.consumer2.network.model.experian.ExperianAddressSuggestionsComponentsRequest
import com.gartetra.asw.consumer2.network.model.experian.ExperianAddressSuggestionsRequest
import com.gartetra.asw.consumer2.network.model.experian.ExperianAddressValidation
import com.gartetra.asw.consumer2.network.model.experian.ExperianResponse
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.ExperianService
import retrofit2.Response

class ExperianController(private val service: ExperianService, private val baseUrl: String) {

    suspend fun getExperianAddress(
        addressKey: String?
    ): ResponseApi<ExperianResponse<ExperianAddressDetail>, Response<ExperianResponse<ExperianAddressDetail>>> {
        return callNetwork {
            // addressKey is interpolated straight into the last path segment, so a null key
            // becomes the literal text "null" in the URL.
            service.getExperianAddress("${baseUrl}experian/address/format/v1/$addressKey")
        }
    }

    suspend fun getExperianAddressSuggestion(
        text: String?,
        maxSuggestions: Int?,
        countryISO: String?,
        datasets: List<String>?
    ): ResponseApi<ExperianResponse<ExperianAddressSuggestions>, Response<ExperianResponse<ExperianAddressSuggestions>>> {
        return callNetwork {
            service.getExperianAddressSuggestion(
                "${baseUrl}experian/address/search/v1",
                ExperianAddressSuggestionsRequest(
                    // No search text means no components list at all
                    components = ExperianAddressSuggestionsComponentsRequest(text?.let { listOf(it) }),
                    countryISO = countryISO,
                    maxSuggestions = maxSuggestions,
                    datasets = datasets
                )
            )
        }
    }

    suspend fun getExperianAddressValidation(
        address: String?,
        countryISO: String?,
        datasets: List<String>?
    ): ResponseApi<ExperianResponse<ExperianAddressValidation>, Response<ExperianResponse<ExperianAddressValidation>>> {
        return callNetwork {
            service.getExperianAddressValidation(
                "${baseUrl}experian/address/validate/v1",
                ExperianAddressSuggestionsRequest(
                    components = ExperianAddressSuggestionsComponentsRequest(listOfNotNull(address)),
                    countryISO = countryISO,
                    maxSuggestions = null,
                    datasets = datasets
                )
            )
        }
    }
}
