/*
 * Fetches, reuses and revokes OAuth tokens through a single Retrofit OAuth service. Each of the
 * three token getters first checks the stored token through the extension helpers. A getter goes
 * to the network only when that token is missing, unusable or force is set; otherwise it wraps the
 * stored token in a successful ResponseApi. Every request runs through callNetworkSync on a
 * one-slot dispatcher, and successful fetches are passed to onTokenChanged. updateServicesConfig
 * swaps the site and client values and rebuilds the services for later calls.
 */
package com.gartetra.asw.consumer2.network.network

import android.content.Context
import com.gartetra.asw.consumer2.network.extension.isGuestAndExpired
import com.gartetra.asw.consumer2.network.extension.isGuestToken
import com.gartetra.asw.consumer2.network.extension.isTokenInvalid
import com.gartetra.asw.consumer2.network.extension.isUserAndExpired
import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.network.auth.AppHeadersInterceptor
import com.gartetra.asw.consumer2.network.network.calls.ApiErrorInterceptor
import com.gartetra.asw.consumer2.network.network.calls.callNetworkSync
import com.gartetra.asw.consumer2.network.network.ext.getStoredGuestToken
import com.gartetra.asw.consumer2.network.network.ext.getStoredToken
import com.gartetra.asw.consumer2.network.network.services.ApiContainer
import com.gartetra.asw.consumer2.network.network.services.ApiFactory
import com.gartetra.asw.consumer2.network.network.services.Services
import com.gartetra.asw.consumer2.network.services.OAuthService
import com.gartetra.asw.consumer2.utils.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.Request
import retrofit2.Response

/**
 * The site and client values are vars so updateServicesConfig can replace them, and every request
 * reads them at call time.
 */
class OAuthManager(
    baseUrl: String,
    private var baseSiteId: String,
    private var clientId: String,
    private var clientSecret: String,
    private val onTokenChanged: ((Token?) -> Unit)? = null,
    private val onCredentials: ((Credentials) -> Unit)? = null,
    internal val encryptedKey: String,
    internal val context: Context,
    internal val apiManagerType: ApiManagerType,
    internal val customNetworkInterceptors: List<Interceptor> = listOf(),
    onApiCallError: ((Request, okhttp3.Response?, Throwable?) -> Unit)? = null,
    requestAppHeaders: ((String, String) -> Map<String, String>?)? = null,
) {

    /**
     * A single-slot view of the default pool serialises every token call, so two concurrent
     * refreshes cannot both hit the network and overwrite each other's stored token. The
     * AuthenticationHandler runs on it too, so it sees the token of a login in progress.
     */
    internal val dispatcher = Dispatchers.Default.limitedParallelism(1)
    /**
     * Declared above the init block so both interceptors already exist when createServices hands
     * them to the client builder.
     */
    private val apiErrorInterceptor = ApiErrorInterceptor(onApiCallError)
    private val appHeadersInterceptor = AppHeadersInterceptor(requestAppHeaders)

    init {
        createServices(baseUrl, customNetworkInterceptors)
    }

    /**
     * Set by createServices, first from init and again on each updateServicesConfig. The service
     * getter reads it on every access, so token calls made after a rebuild go to the new base URL.
     */
    private lateinit var apiContainer: ApiContainer
    private fun createServices(baseUrl: String, customInterceptors: List<Interceptor> = listOf()) {
        apiContainer = ApiFactory.createServices(
            baseUrl = baseUrl,
            serviceClass = listOf(
                Services.OAUTH_SERVICE
            ),
            addOptions = { builder ->
                builder.addInterceptor(apiErrorInterceptor)
                builder.addInterceptor(appHeadersInterceptor)
            },
            customNetworkInterceptors = customInterceptors
        )
    }

    // calls
    private val service get() = apiContainer.services[Services.OAUTH_SERVICE] as OAuthService

    suspend fun getGuestToken(force: Boolean = false): ResponseApi<Token, Response<Token>> = withContext(dispatcher) {
        val token = getStoredGuestToken()
        // A new guest token is requested when none is stored, when isGuestAndExpired reports true,
        // or when force is true. For example, force=true fetches even while a fresh guest token is
        // stored.
        if (token == null || token.isGuestAndExpired() || force) {
            callNetworkSync {
                val call = service.getGuestToken(
                    clientId = clientId,
                    client_secret = clientSecret,
                    baseSiteId = baseSiteId
                )
                val response = call.execute()
                if (response.isSuccessful) {
                    // Only a 2xx response reaches onTokenChanged, and the body is passed as is, so
                    // a success without a body hands the callback null.
                    onTokenChanged?.invoke(response.body())
                }
                response
            }
        } else {
            ResponseApi<Token, Response<Token>>().apply {
                response = Response.success(getStoredToken())
            }
        }
    }

    suspend fun getLoggedUserToken(username: String, password: String, force: Boolean = false): ResponseApi<Token, Response<Token>> = withContext(dispatcher) {
        val token = getStoredToken()
        // The stored token is reused only while isTokenInvalid is false and it is not a guest
        // token, so a stored guest token always leads to a password login.
        if (token == null || token.isTokenInvalid() || token.isGuestToken() || force) {
            callNetworkSync {
                val call = service.getLoggedUserToken(
                    clientId = clientId,
                    client_secret = clientSecret,
                    username = username,
                    password = password,
                    baseSiteId = baseSiteId
                )
                val response = call.execute()
                if (response.isSuccessful) {
                    // The credentials are reported before the token, and only after the server has
                    // accepted them.
                    onCredentials?.invoke(Credentials(username, password))
                    onTokenChanged?.invoke(response.body())
                }
                response
            }
        } else {
            ResponseApi<Token, Response<Token>>().apply {
                response = Response.success(token)
            }
        }
    }

    suspend fun getRefreshToken(refreshToken: String, force: Boolean = false): ResponseApi<Token, Response<Token>> = withContext(dispatcher) {
        val token = getStoredToken()
        // A null stored token makes the safe call yield null, which is not true. Without force, no
        // request is sent and the else branch wraps the stored value, here null, as a success.
        if (token?.isUserAndExpired() == true || force) {
            callNetworkSync {
                val call = service.getRefreshToken(
                    clientId = clientId,
                    client_secret = clientSecret,
                    refreshToken = refreshToken,
                    baseSiteId = baseSiteId
                )
                val response = call.execute()
                if (response.isSuccessful) {
                    onTokenChanged?.invoke(response.body())
                }
                response
            }
        } else {
            ResponseApi<Token, Response<Token>>().apply {
                response = Response.success(getStoredToken())
            }
        }
    }

    /**
     * The default argument is read from storage at each call. A missing access token returns null
     * without using the dispatcher or the network, whereas the getters always return a
     * ResponseApi.
     */
    suspend fun revokeToken(token: Token? = getStoredToken()): ResponseApi<Unit, Response<Unit>>? {
        val token = token?.accessToken
        return if (token == null) {
            null
        } else {
            withContext(dispatcher) {
                callNetworkSync {
                    val call = service.revokeToken(
                        baseSiteId = baseSiteId,
                        clientId = clientId,
                        client_secret = clientSecret,
                        token = token
                    )
                    // No callback runs here even on success, so clearing the stored token is left
                    // to the caller.
                    val response = call.execute()
                    response
                }
            }
        }
    }

    /**
     * Replaces the site and client values and rebuilds the services with the original custom
     * interceptors, reusing the same two app interceptors.
     */
    fun updateServicesConfig(baseUrl: String, baseSiteId: String, clientId: String, clientSecret: String) {
        this.baseSiteId = baseSiteId
        this.clientId = clientId
        this.clientSecret = clientSecret
        createServices(baseUrl, customNetworkInterceptors)
    }
}
