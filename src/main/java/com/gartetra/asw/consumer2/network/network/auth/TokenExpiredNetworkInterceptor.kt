/*
 * Lets a request through unchanged unless the token in the mutable token field reports itself
 * invalid, in which case it first runs the authentication handler against the OAuth manager. If
 * authentication succeeds, it resends the request with an Authorization header built from the
 * token field as read after authentication. If authentication fails, it answers with a response
 * rebuilt from the authentication error instead of calling the server. Setting ignoreToken
 * bypasses all of this and strips the Authorization header.
 */
package com.gartetra.asw.consumer2.network.network.auth

import com.google.gson.Gson
import com.gartetra.asw.consumer2.network.extension.isTokenInvalid
import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.network.OAuthManager
import timber.log.Timber
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class TokenExpiredNetworkInterceptor(
    private val oAuthManager: OAuthManager,
    private val authenticationHandler: AuthenticationHandler,
) : Interceptor {

    var token: Token? = null
    var ignoreToken: Boolean = false

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // Local copy of the field, so the checks below see one value even if the field is
        // reassigned during the call.
        var token: Token? = token
        val request: Request

        if (ignoreToken) {
            request = originalRequest
            val newRequest: Request =
                request.newBuilder().removeHeader("Authorization").build()
            return chain.proceed(newRequest)
        } else if (token != null && token.isTokenInvalid()) {
            Timber.d("Called TokenExpiredNetworkInterceptor" +
                    " isTokenInvalid: ${ token.isTokenInvalid() }" +
                    " tokenInvalidated: ${ token.tokenInvalidated }"
            )

            val api = authenticationHandler.handleAuthentication(oAuthManager)
            val errorApiResponse = api.response

            // The field is read again after authentication, because the copy taken earlier is the
            // invalid token.
            token = this.token

            return if (api.isSuccessful && token != null) {
                chain.proceed(
                    originalRequest
                        .newBuilder()
                        .removeHeader("Authorization")
                        .addHeader("Authorization", "${ token.tokenType } ${ token.accessToken }")
                        .build()
                )
            } else {
                // With no error response to copy, the original request goes out unchanged with
                // whatever headers it already carries.
                errorApiResponse?.let {
                    val rawError = errorApiResponse.raw()
                    // Rebuilds the error response with the raw body serialized to JSON
                    val responseBody = Gson().toJson(rawError.body).toResponseBody()

                    // Code, message and headers come from the authentication error, but the
                    // request is the caller's own, so the failure is reported against that call.
                    Response.Builder()
                        .code(errorApiResponse.code())
                        .protocol(rawError.protocol)
                        .message(rawError.message)
                        .request(originalRequest)
                        .body(responseBody)
                        .headers(rawError.headers)
                        .build()
                } ?: chain.proceed(originalRequest)
            }
        } else {
            return chain.proceed(originalRequest)
        }
    }
}
