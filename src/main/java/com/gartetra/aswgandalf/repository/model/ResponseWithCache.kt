package com.gartetra.aswgandalf.repository.model

import com.gartetra.asw.consumer2.network.network.ResponseApi
import gl.y_2

/**
 * Pairs the network response with its origin, so callers can tell cached data from fresh data
 * without inspecting the response itself.
 */
data class ResponseWithCache<T>(
    val response: ResponseApi<T, y_2<T>>,
    val responseStatus: ResponseStatus
)
