/*
 * An OkHttp Authenticator that turns a 401 into one retried request, which carries a fresh
 * Authorization header taken from AuthenticationHandler.
 */
package com.gartetra.asw.consumer2.network.network.auth

import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.network.OAuthManager
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers an HTTP 401 by getting a new token through [authenticationHandler] and retrying the
 * request once with it. Gives up (returns null) when tokens are ignored, when the request was
 * already retried, or when no token could be had.
 */
class TokenAuthenticator(
    private val oAuthManager: OAuthManager,
    private val authenticationHandler: AuthenticationHandler,
    @Suppress("UNUSED_PARAMETER") setToken: (Token?) -> Unit,
) : Authenticator {

    var token: Token? = null
    /**
     * When this is true, every 401 is passed back to the caller without a new token.
     */
    var ignoreToken: Boolean = false

    override fun authenticate(route: Route?, response: Response): Request? {
        // priorResponse is set once OkHttp has already followed an authentication retry, so a
        // second 401 ends the chain instead of looping.
        if (ignoreToken || response.priorResponse != null) return null

        val api = authenticationHandler.handleAuthentication(oAuthManager)
        // The handler has already handed the new token to every holder (this one included).
        val newToken = api.body?.takeIf { api.isSuccessful } ?: return null

        // Calling removeHeader before addHeader leaves exactly one Authorization value, of the
        // form "<tokenType> <accessToken>".
        return response.request.newBuilder()
            .removeHeader("Authorization")
            .addHeader("Authorization", "${newToken.tokenType} ${newToken.accessToken}")
            .build()
    }
}
