/*
 * An OkHttp interceptor that asks a callback for extra headers on each request and rebuilds the
 * request only when the callback returns some.
 */
package com.gartetra.asw.consumer2.network.network.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's own headers to each request; [requestAppHeaders] gets the request's method and
 * path. A header the request already carries is replaced.
 */
class AppHeadersInterceptor(
    private val requestAppHeaders: ((method: String, path: String) -> Map<String, String>?)? = null,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headers = requestAppHeaders?.invoke(request.method, request.url.encodedPath)
        // A null callback, a null map or an empty map sends the original request unchanged.
        if (headers.isNullOrEmpty()) return chain.proceed(request)

        val builder = request.newBuilder()
        // header() replaces every existing value of that name instead of adding a second one.
        headers.forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
