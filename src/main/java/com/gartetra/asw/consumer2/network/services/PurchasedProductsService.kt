/*
 * Searches a user's purchased products through two overloads that hit the same URL and differ only
 * in the type of fields.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.product.ProductSearch
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PurchasedProductsService {


    /**
     * Kotlin callers that omit userId send the literal value current. query is inserted unescaped,
     * so the caller must encode it first.
     */
    @GET("users/{userId}/purchasedproducts")
    suspend fun search(
        @Path("userId") userId: String = "current",
        @Query("fields") fields: FieldsRequested?,
        @Query("query",encoded = true) query: String?,
        @Query("sort") sort: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?
    ): Response<ProductSearch>

    /**
     * String-fields variant. Because both overloads have the same parameters apart from fields, a
     * null fields argument needs an explicit type to resolve.
     */
    @GET("users/{userId}/purchasedproducts")
    suspend fun search(
        @Path("userId") userId: String = "current",
        @Query("fields") fields: String?,
        @Query("query",encoded = true) query: String?,
        @Query("sort") sort: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?
    ): Response<ProductSearch>

}
