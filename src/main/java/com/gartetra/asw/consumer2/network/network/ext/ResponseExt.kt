/*
 * Turns a failed Retrofit response's error body into an ApiError with Gson; a missing body or any
 * parse failure gives null.
 */
package com.gartetra.asw.consumer2.network.network.ext

import com.google.gson.Gson
import com.gartetra.asw.consumer2.network.model.error.ApiError

import retrofit2.Response

/**
 * Retrieve error body from request response.
 */
fun <T> Response<T>.getErrorBody(): ApiError? {
    return try {
        Gson().fromJson(
            errorBody()?.string()?.trim(),
            ApiError::class.java
        )
    } catch (e: Exception) {
        null
    }
}
