/*
 * Offers catch-all calls whose URL and headers come from the caller. GET, POST, PATCH and PUT
 * return the raw body, one GET returns a parsed Gson JsonElement, and two navigation fetches
 * decode into tab lists. Each HeaderMap entry becomes a request header on that call.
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
import retrofit2.http.Url

interface GenericAuthenticatedService {

    @GET("googleservices/servicekey")
    suspend fun getGoogleServiceKeys(): Response<ResponseBody>

    @GET
    suspend fun getNavigationCatalog(
        @Url url: String
    ): Response<List<NavigationTab>>

    @GET
    suspend fun getNavigationCatalogIPXL(
        @Url url: String
    ): Response<List<NavigationTabIPXL>>

    /**
     * The body comes back as parsed JSON; callers convert it to their own type (e.g. Gson.fromJson).
     */
    @GET
    suspend fun get(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Response<JsonElement>

    @GET
    suspend fun genericGet(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    @JvmSuppressWildcards
    @PATCH
    suspend fun genericPatch(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    /**
     * There are two genericPost overloads. In Kotlin, a Map argument resolves to this one because
     * Map is more specific than Any. Any other object goes to the Any overload below, and the
     * converter serializes it from that object.
     */
    @JvmSuppressWildcards
    @POST
    suspend fun genericPost(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    @POST
    suspend fun genericPost(
        @Url url: String,
        @Body requestBody: Any,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    @JvmSuppressWildcards
    @PUT
    suspend fun genericPut(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    /**
     * Works like the genericPost pair: a Map argument picks the Map version above, and any other
     * object lands here.
     */
    @PATCH
    suspend fun genericPatch(
        @Url url: String,
        @Body requestBody: Any,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

}
