/*
 * Reports failed calls to the optional callback without changing them. A completed response whose
 * code is outside 200–299 is passed with a null throwable. An exception from the rest of the chain
 * is passed with a null response and then rethrown.
 */
package com.gartetra.asw.consumer2.network.network.calls

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
* This interceptor allows to intervene in case of errors during calls to any API.
 **/
class ApiErrorInterceptor(
    private val onApiCallError: ((Request, Response?, Throwable?) -> Unit)? = null,
) : Interceptor {

    var language: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val requestBuilder = chain.request()
                .newBuilder()

            var response = chain.proceed(chain.request())
            if (!response.isSuccessful) {
                onApiCallError?.invoke(
                    chain.request(),
                    response,
                    null
                )
            }

            return response
        }
        catch (e: Exception) {
            onApiCallError?.invoke(
                chain.request(),
                null,
                e
            )
            // Rethrown so callers still see the failure; the callback only observes it.
            throw e
        }
    }

    companion object {
        val TAG: String = ApiErrorInterceptor::class.java.simpleName
    }
}
