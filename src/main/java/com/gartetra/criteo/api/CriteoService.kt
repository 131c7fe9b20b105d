/*
 * Declares one suspending Retrofit GET to delivery/retailmedia that passes an optional Cookie
 * header and arbitrary query parameters, and returns the full Retrofit response.
 */
package com.gartetra.criteo.api

import androidx.annotation.Keep

import com.gartetra.criteo.model.CriteoDeliveryResponse

import retrofit2.Response as ApiError

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap

@Keep
interface CriteoService {
    @GET("delivery/retailmedia")
    suspend fun fetchDeliveryAPI(@Header("Cookie") customCookies : String?, @QueryMap query: Map<String, @JvmSuppressWildcards Any>): ApiError<CriteoDeliveryResponse>
}
