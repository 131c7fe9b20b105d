/*
 * Form-encoded calls to the OAuth authorization server that get a guest token, a password-based
 * user token or a refreshed token, and revoke a token. They return Call rather than being suspend
 * functions, so nothing is sent until the caller runs execute or enqueue. The token endpoint tells
 * the three grants apart only by grant_type.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.oauth.Token
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OAuthService {

    @POST("authorizationserver/oauth/token")
    @FormUrlEncoded
    fun getGuestToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") client_secret: String,
        @Field("base_site") baseSiteId: String,
        @Field("grant_type") grantType: String = "client_credentials"
    ): Call<Token>

    @POST("authorizationserver/oauth/token")
    @FormUrlEncoded
    fun getLoggedUserToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") client_secret: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("base_site") baseSiteId: String,
        @Field("grant_type") grantType: String = "password"
    ): Call<Token>

    @POST("authorizationserver/oauth/token")
    @FormUrlEncoded
    fun getRefreshToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") client_secret: String,
        @Field("refresh_token") refreshToken: String,
        @Field("base_site") baseSiteId: String,
        @Field("grant_type") grantType: String = "refresh_token"
    ): Call<Token>

    @POST("authorizationserver/oauth/revoke")
    @FormUrlEncoded
    fun revokeToken(
        @Field("base_site") baseSiteId: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") client_secret: String,
        @Field("token") token: String,
        @Field("tokenTypeHint") tokenTypeHing: String = "access_token"
    ): Call<Unit>
}
