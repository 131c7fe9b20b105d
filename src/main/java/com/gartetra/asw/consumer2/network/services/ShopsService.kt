/*
 * Looks up evaluations for one shop, named by a path segment. The result uses the PostOffices
 * model that PostOfficeService also returns.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.postOffice.PostOffices
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopsService {

    /**
     * Unlike the post office lookup, postalCode is non-null here, so it is always sent, and
     * Retrofit does not encode it.
     */
    @GET("shops/{shop}")
    suspend fun shopEvaluations(
        @Path("shop") shop: String,
        @Query("pageSize") pageSize: Int?,
        @Query("searchType") searchType: String?,
        @Query(
            value = "postalCode",
            encoded = true
        ) postalCode: String,
        @Query("fields") fields: FieldsRequested?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("city") city: String?
    ): Response<PostOffices>

}
