/*
 * Pairs an API response with a status telling whether it came from the network, from cache, or
 * from a failed request.
 */
package com.gartetra.aswgandalf.repository.model

import com.gartetra.asw.consumer2.network.network.ResponseApi
import retrofit2.Response

data class ResponseWithCache<T>(
    val response: ResponseApi<T, Response<T>>,
    val responseStatus: ResponseStatus
)
