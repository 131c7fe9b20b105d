/*
 * Wraps a Retrofit response, or the exception caught in its place, and derives the body, the
 * success flag and the error text on each read.
 */
package com.gartetra.asw.consumer2.network.network

import com.gartetra.asw.consumer2.network.model.error.ApiError
import com.gartetra.asw.consumer2.network.network.ext.getErrorBody
import okhttp3.ResponseBody
import retrofit2.Response

open class ResponseApi<C, T : Response<C>> {

    var response: T? = null

    var error: ApiError? = null
        get() {
            // Parsed from the error body on first read and cached; a null result is parsed again
            // on the next read.
            if (field == null) {
                field = response?.getErrorBody()
            }
            return field
        }

    var exception: Exception? = null

    val body: C? get() = response?.body()

    val isSuccessful: Boolean get() = exception == null && response?.isSuccessful == true

    val formattedErrorBody: String?
        get() {
            // Distinct error messages joined by newlines come first, so two "Bad" and one "Late"
            // give "Bad\nLate". Only a null list falls back to errorDescription, then to the
            // exception message.
            return error?.errors?.distinctBy { it.message }?.mapNotNull { it.message }?.joinToString("\n") ?: error?.errorDescription ?: exception?.message
        }

    val rawErrorBody: ResponseBody? get() = response?.errorBody()
}
