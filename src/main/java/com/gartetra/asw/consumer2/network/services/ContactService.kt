/*
 * Loads contact reasons filtered by type and language. Also posts a multipart message addressed by
 * a user id and a consignment id in the path.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.contact.ContactReasonsResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface ContactService {

    @GET("reasons")
    suspend fun getContactReasons(
        @Query("type") type: String?, @Query("lang") lang: String?
    ): Response<ContactReasonsResponse>

    /**
     * Each partMap entry becomes one part named by its key. The map needs at least one entry,
     * because OkHttp will not build a multipart body with no parts.
     */
    @Multipart
    @POST("users/{userId}/messages/consignment/{consignmentId}")
    suspend fun contactSeller(
        @Path("consignmentId") consignmentId: String,
        @Path("userId") userId: String,
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>
    ): Response<Unit>
}
