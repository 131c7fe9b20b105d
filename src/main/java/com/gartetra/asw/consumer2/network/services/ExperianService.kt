/*
 * Calls the Experian address service only through URLs supplied by the caller, so the endpoint
 * paths and query strings live in the calling code. Suggestion and validation both POST the same
 * ExperianAddressSuggestionsRequest body. Each call decodes the reply into ExperianResponse,
 * parameterized with its own result type.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.experian.ExperianAddressDetail
import com.gartetra.asw.consumer2.network.model.experian.ExperianAddressSuggestions
import com.gartetra.asw.consumer2.network.model.experian.ExperianAddressSuggestionsRequest
import com.gartetra.asw.consumer2.network.model.experian.ExperianAddressValidation
import com.gartetra.asw.consumer2.network.model.experian.ExperianResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ExperianService {

    @POST
    suspend fun getExperianAddressSuggestion(
        @Url url: String,
        @Body request: ExperianAddressSuggestionsRequest
    ): Response<ExperianResponse<ExperianAddressSuggestions>>

    @GET
    suspend fun getExperianAddress(@Url url: String): Response<ExperianResponse<ExperianAddressDetail>>

    @POST
    suspend fun getExperianAddressValidation(
        @Url url: String,
        @Body request: ExperianAddressSuggestionsRequest
    ): Response<ExperianResponse<ExperianAddressValidation>>
}
