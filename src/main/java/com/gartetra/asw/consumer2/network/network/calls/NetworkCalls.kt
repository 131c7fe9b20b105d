/*
 * Wraps a call that yields a Retrofit Response in a ResponseApi, in suspending and non-suspending
 * forms that share the same logic. A returned response, successful or not, is stored as is. An
 * exception thrown by the call is stored instead of propagating, except CancellationException,
 * which is rethrown.
 */
package com.gartetra.asw.consumer2.network.network.calls

import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.ext.getErrorBody
import okhttp3.internal.closeQuietly
import retrofit2.Response
import java.util.concurrent.CancellationException

/** Handles all [Exception]s that occur while making a request to an API, except [CancellationException]. */
suspend inline fun<C, T : Response<C>> callNetwork(
    function: suspend () -> T,
) : ResponseApi<C, T> {
    var responseApi: ResponseApi<C, T> = ResponseApi()

    try {
        val response = function.invoke()
        responseApi.response = response

        // Closes any error body so its connection is released; a failure while closing is only
        // printed and does not mark the call as failed.
        try {
            responseApi.response
                ?.errorBody()
                ?.closeQuietly()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    catch (e: Exception) {
        e.printStackTrace()
        // Rethrown so coroutine cancellation still reaches the caller instead of being reported as
        // an API error.
        if (e is CancellationException)
            throw e

        responseApi.exception = e

        // Only filled when a response was stored before the exception; if the call itself threw,
        // response is null and so is error.
        responseApi.error = responseApi.response
            ?.getErrorBody()
        return responseApi
    }

    return responseApi
}

/** Handles all [Exception]s that occur while making a request to an API, except [CancellationException]. */
inline fun<C, T : Response<C>> callNetworkSync(
    function: () -> T,
) : ResponseApi<C, T> {
    var responseApi: ResponseApi<C, T> = ResponseApi()

    try {
        val response = function.invoke()
        responseApi.response = response

        try {
            responseApi.response
                ?.errorBody()
                ?.closeQuietly()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    catch (e: Exception) {
        e.printStackTrace()
        if (e is CancellationException)
            throw e

        responseApi.exception = e

        responseApi.error = responseApi.response
            ?.getErrorBody()
    }

    return responseApi
}
