/*
 * Picks and runs one token grant for a rejected or expired token, and passes any successful result
 * on through setToken. The choice depends on the token field as it was last set and on
 * apiManagerType. The calling thread blocks while OAuthManager's suspend calls run on that
 * manager's dispatcher. The grant's response is returned whether it succeeded or not.
 */
package com.gartetra.asw.consumer2.network.network.auth

import com.gartetra.asw.consumer2.network.extension.isGuestToken
import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.network.ApiManagerType
import com.gartetra.asw.consumer2.network.network.OAuthManager
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.ext.getCredentials
import kotlinx.coroutines.runBlocking
import retrofit2.Response

/**
 * Gets a new token when the current one is expired or rejected. Called from OkHttp threads, so the
 * token calls run blocking, one at a time, on the OAuthManager's dispatcher: a login that is storing
 * its user token finishes first, and a guest token fetched here cannot overwrite it afterwards.
 *
 * - guest stack, or a guest token on the default stack: a new guest token;
 * - user token: the refresh-token grant, then, if that fails, a login with the stored credentials
 *   (reported to [onLoginWithCredentials]).
 *
 * A token obtained is passed to [setToken].
 */
class AuthenticationHandler(
    private val apiManagerType: ApiManagerType,
    private val onLoginWithCredentials: ((ResponseApi<Token, Response<Token>>) -> Unit)?,
    private val setToken: (Token?) -> Unit,
) {

    /**
     * Read once at the start of each call, and null is handled the same way as a guest token.
     */
    var token: Token? = null

    @Synchronized
    fun handleAuthentication(oAuthManager: OAuthManager): ResponseApi<Token, Response<Token>> = runBlocking(oAuthManager.dispatcher) {
        val current = token
        val result = if (apiManagerType == ApiManagerType.GUEST || current == null || current.isGuestToken()) {
            oAuthManager.getGuestToken(force = true)
        } else {
            // A token without a refreshToken skips this grant and goes straight to the stored
            // credentials.
            val refreshed = current.refreshToken?.let { oAuthManager.getRefreshToken(it, force = true) }
            if (refreshed?.isSuccessful == true) {
                refreshed
            } else {
                // A full login is only tried when both the username and the password are present.
                val credentials = oAuthManager.getCredentials()
                val username = credentials?.username
                val password = credentials?.password
                if (username != null && password != null) {
                    oAuthManager.getLoggedUserToken(username, password, force = true)
                        .also { onLoginWithCredentials?.invoke(it) }
                } else {
                    // Without full credentials, a failed refresh response is returned as it is;
                    // only a token with no refreshToken falls back to a guest token here.
                    refreshed ?: oAuthManager.getGuestToken(force = true)
                }
            }
        }
        // A failed grant leaves every token holder untouched, and the caller reads isSuccessful
        // from the returned response.
        if (result.isSuccessful) {
            setToken(result.body)
        }
        result
    }
}
