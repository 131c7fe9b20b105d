/*
 * Looks up one category by code, and the products listed under that category code. Both calls take
 * an optional fields level that is dropped from the query when null.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.catalog.Category
import com.gartetra.asw.consumer2.network.model.product.Product
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CategoriesService {

    @GET("categories/{categoryCode}")
    suspend fun getCategoryDetails(
        @Path("categoryCode") categoryCode: String, @Query("fields") fields: FieldsRequested?
    ): Response<Category>

    /**
     * The products endpoint replies with a top-level list, which is decoded directly into
     * List<Product> with no wrapper object.
     */
    @GET("categories/{categoryCode}/products")
    suspend fun getProductsForCategoryCode(
        @Path("categoryCode") categoryCode: String, @Query("fields") fields: FieldsRequested?
    ): Response<List<Product>>
}
