/*
 * Robolectric tests for OAuth tokens and TokenInterceptor: the guest and user expiry extensions, a
 * Parcel round trip of Token, and the Authorization header that the interceptor sends, as seen by
 * a local HTTP server. Each test builds its own tokens with the token helper, so the tests share
 * no state.
 */
package com.gartetra.asw.consumer2.network.network.auth

import android.app.Application
import android.os.Parcel
import com.gartetra.asw.consumer2.network.extension.isGuestAndExpired
import com.gartetra.asw.consumer2.network.extension.isUserAndExpired
import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.model.oauth.TokenAuthType
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenInterceptorTest {

    /**
     * Every call passes the same values and only the auth type varies, so two calls give tokens
     * that the parcel test can compare with equals.
     */
    private fun token(type: TokenAuthType) = Token("abc", "bearer", "r1", 3600, "basic", type)

    @Test
    fun expiryRulesFollowTheDateAndTheInvalidatedFlag() {
        val guest = token(TokenAuthType.GUEST)
        assertTrue("no expiration date counts as expired", guest.isGuestAndExpired())
        // A date one minute ahead makes the guest token unexpired, and isUserAndExpired stays
        // false for a guest token whatever its date.
        guest.expirationDate = Date(System.currentTimeMillis() + 60_000)
        assertFalse(guest.isGuestAndExpired())
        assertFalse(guest.isUserAndExpired())
        // Invalidation alone makes the token expired again, even though its date is still in the
        // future.
        guest.tokenInvalidated = true
        assertTrue(guest.isGuestAndExpired())
    }

    @Test
    fun tokenSurvivesTheParcelItTravelsIn() {
        val parcel = Parcel.obtain()
        token(TokenAuthType.USER).writeToParcel(parcel, 0)
        // Rewinding is needed before reading, because otherwise createFromParcel would start at
        // the end of the written data.
        parcel.setDataPosition(0)
        assertEquals(token(TokenAuthType.USER), Token.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun interceptorSendsTheStoredTokenUnlessTold() {
        // Port 0 lets the system choose a free port, and the requests read it back through
        // server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler echoes the Authorization header, or "none" when it is absent, so the
        // response body shows what the interceptor sent.
        server.createContext("/") { exchange ->
            val body = (exchange.requestHeaders.getFirst("Authorization") ?: "none").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // The token is mutable state on the interceptor, so one client serves both calls and
            // only ignoreToken changes between them.
            val interceptor = TokenInterceptor().apply { token = token(TokenAuthType.GUEST) }
            val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
            fun call() = client.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/").build())
                .execute().use { it.body!!.string() }
            // The header is the token type and the access token joined by a space: "bearer" and
            // "abc" give "bearer abc".
            assertEquals("bearer abc", call())
            interceptor.ignoreToken = true
            assertEquals("none", call())
        } finally {
            // The server stops in finally, so a failed assertion does not leave its port bound.
            server.stop(0)
        }
    }
}
