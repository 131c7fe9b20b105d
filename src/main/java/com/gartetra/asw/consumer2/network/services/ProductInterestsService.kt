/*
 * Retrofit calls that add, list and remove a user's product interests. Each call takes the user ID
 * as a path segment and can be narrowed by an optional product code and notification type. Null
 * query values are left out of the URL, so an omitted productCode or notificationType is not sent
 * at all.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.product.CustomerInterestsSearchPage
import com.gartetra.asw.consumer2.network.model.product.InterestType
import com.gartetra.asw.consumer2.network.model.product.ProductInterestRelation
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductInterestsService {

    /**
     * The response is Response<Unit>, so the status code alone carries the outcome. When
     * productCode and notificationType are both null, neither filter goes out with the request.
     */
    @DELETE("users/{userId}/productinterests")
    suspend fun deleteProductInterests(
        @Path("userId") userId: String,
        @Query("productCode") productCode: String?,
        @Query("notificationType") notificationType: InterestType?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Unit>

    /**
     * Returns the matching interests as a plain list of strings rather than as a paged result.
     */
    @GET("users/{userId}/productinterests/all")
    suspend fun getAllProductInterests(
        @Path("userId") userId: String,
        @Query("notificationType") notificationType: InterestType?,
        @Query("fields") fields: FieldsRequested?
    ): Response<List<String>>

    /**
     * Paged variant of the listing. currentPage, pageSize, sort and needsTotal are passed through
     * as given, and any that are null are omitted.
     */
    @GET("users/{userId}/productinterests")
    suspend fun getProductInterests(
        @Path("userId") userId: String,
        @Query("productCode") productCode: String?,
        @Query("needsTotal") needsTotal: Boolean?,
        @Query("notificationType") notificationType: InterestType?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<CustomerInterestsSearchPage>

    /**
     * Posts with no body: the product and notification type travel as query parameters. The
     * resulting ProductInterestRelation comes back in the response body.
     */
    @POST("users/{userId}/productinterests")
    suspend fun setProductInterests(
        @Path("userId") userId: String,
        @Query("productCode") productCode: String?,
        @Query("notificationType") notificationType: InterestType?,
        @Query("fields") fields: FieldsRequested?
    ): Response<ProductInterestRelation>

}
