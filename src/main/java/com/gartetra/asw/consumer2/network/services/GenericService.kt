/*
 * Declares a Retrofit interface for calls whose full address is chosen at run time: each @Url
 * argument replaces the base URL, or resolves against it when relative. Most methods return the
 * raw ResponseBody and leave parsing to the caller. get returns a JsonElement, and the two
 * navigation calls return typed lists. Only getGoogleServiceKeys uses a fixed relative path.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.navigation.NavigationTab
import com.gartetra.asw.consumer2.network.model.navigation.NavigationTabIPXL
import com.google.gson.JsonElement
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Without this, Kotlin would emit wildcard types such as Map<String, ? extends Object> for the
 * Map<String, Any> bodies, and Retrofit refuses parameter types that contain wildcards.
 */
@JvmSuppressWildcards
interface GenericService {

    /**
     * The body comes back as parsed JSON; callers convert it to their own type (e.g. Gson.fromJson).
     */
    @GET
    suspend fun get(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @QueryMap parameters: Map<String, String> = emptyMap()
    ): Response<JsonElement>

    /**
     * The ResponseBody is an unconverted OkHttp stream, so the caller must read or close it to
     * free the connection.
     */
    @GET
    suspend fun genericGet(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>
    ): Response<ResponseBody>

    @POST
    suspend fun genericPost(
        @Url url: String,
        @Body body: Map<String, Any>,
        @HeaderMap headers: Map<String, String?>
    ): Response<ResponseBody>

    /**
     * This overload takes any object the converter can serialize; Kotlin picks the Map overload
     * instead when the argument's static type is Map<String, Any>.
     */
    @POST
    suspend fun genericPost(
        @Url url: String,
        @Body requestBody: Any,
        @HeaderMap headers: Map<String, String?>
    ): Response<ResponseBody>

    @GET
    suspend fun genericGet(
        @Url url: String,
        @HeaderMap headers: Map<String, String?>,
        @QueryMap parameters: Map<String, String>
    ): Response<ResponseBody>

    @PUT
    suspend fun genericPut(
        @Url url: String,
        @Body body: Map<String, Any>,
        @HeaderMap headers: Map<String, String?>
    ): Response<ResponseBody>

    @PATCH
    suspend fun genericPatch(
        @Url url: String,
        @Body body: Map<String, Any>,
        @HeaderMap headers: Map<String, String?>
    ): Response<ResponseBody>

    @PATCH
    suspend fun genericPatch(
        @Url url: String,
        @Body requestBody: Any,
        @HeaderMap headers: Map<String, String?>
    ): Response<ResponseBody>

    @GET
    suspend fun getNavigationCatalog(
        @Url url: String
    ): Response<List<NavigationTab>>

    @GET
    suspend fun getNavigationCatalogIPXL(
        @Url url: String
    ): Response<List<NavigationTabIPXL>>

    @GET("googleservices/servicekey")
    suspend fun getGoogleServiceKeys(): Response<ResponseBody>
}
