/*
 * Adds an Authorization header of the form "<tokenType> <accessToken>" from the mutable token
 * field to each request. Requests without a token are sent unchanged, and when ignoreToken is set
 * the header is stripped instead.
 */
package com.gartetra.asw.consumer2.network.network.auth

import com.gartetra.asw.consumer2.network.model.oauth.Token
import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor : Interceptor {

    var token: Token? = null
    var ignoreToken: Boolean = false

    override fun intercept(chain: Interceptor.Chain): Response {
        val tokenInterceptor: Token? = token
        val request =
            if (ignoreToken) {
                chain.request().newBuilder().removeHeader("Authorization").build()
            }
            else {
                // addHeader appends, so an Authorization header already on the request is kept
                // alongside the new one.
                tokenInterceptor?.let { token ->
                    chain.request().newBuilder().addHeader(
                            name = "Authorization",
                            value = "${ token.tokenType } ${ token.accessToken }"
                        )
                        .build()
                } ?: chain.request()
            }

        return chain.proceed(request)
    }

    companion object {
        val TAG: String = TokenInterceptor::class.java.simpleName
    }
}
