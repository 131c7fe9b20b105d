/*
 * Retrofit endpoints that read a marketplace shop's details and its paged evaluations.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.store.MarketShopDetail
import com.gartetra.asw.consumer2.network.model.store.MarketShopEvaluations
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MarketplaceService {
    @GET("shops/{shopCode}")
    suspend fun getShopDetail(
        @Path("shopCode") shopCode: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<MarketShopDetail>

    /**
     * fields follows defaulted parameters, so it must be passed by name. getShopEvaluations("S1",
     * fields = null) requests shops/S1/evaluations?pageSize=20&currentPage=1, while an explicit
     * null for either paging argument drops that parameter.
     */
    @GET("shops/{shopCode}/evaluations")
    suspend fun getShopEvaluations(
        @Path("shopCode") shopCode: String,
        @Query("pageSize") pageSize: Int? = 20,
        @Query("currentPage") currentPage: Int? = 1,
        @Query("fields") fields: FieldsRequested?
    ): Response<MarketShopEvaluations>
}
