/*
 * Appends the current language as the lang query parameter to each outgoing URL when a language is
 * set. Requests that already carry a non-blank lang value are left as they are, and a null
 * language lets every request through untouched.
 */
package com.gartetra.asw.consumer2.network.network.calls

import okhttp3.Interceptor
import okhttp3.Response

class LanguageInterceptor : Interceptor {

    var language: String? = null

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        this.language?.let { lang ->
            val request = chain.request()
            var url = request.url
            var query = url.queryParameter(LANG_QUERYSTRING)

            // For language "it", /items becomes /items?lang=it, while /items?lang=en is left
            // alone.
            if (query.isNullOrBlank()) {
                // Add language query to url
                url = url.newBuilder().addQueryParameter(LANG_QUERYSTRING, lang).build()
            }

            chain.proceed(request.newBuilder().url(url = url).build()
            )?.let { response -> return response }
        }

        return chain.proceed(chain.request())
    }

    companion object {
        val TAG: String = LanguageInterceptor::class.java.simpleName

        val LANG_QUERYSTRING: String = "lang"
    }
}
