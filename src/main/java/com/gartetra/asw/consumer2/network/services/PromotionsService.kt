/*
 * Retrofit calls for promotions: gwp promotions filtered by master brand code, and promotion tiles
 * for one tab link inside a tab component container.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.product.TopPromotion
import com.gartetra.asw.consumer2.network.model.promotion.CategoriesPromotionsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PromotionsService {

    /**
     * The Kotlin parameter brandCode is sent under the query name masterBrandCode. When it is
     * null, no brand filter is sent.
     */
    @GET("promotions/gwp")
    suspend fun getBrandGWPPromotions(
        @Query("masterBrandCode") brandCode: String?,
        @Query("fields") fields: String?
    ): Response<List<TopPromotion>>


    /**
     * Both path parts are required and URL-encoded. categoryContainerUid is optional and omitted
     * when null.
     */
    @GET("promotionTiles/{tabComponentContainerUid}/{tabLink}")
    suspend fun getCategoriesPromotions(
        @Path("tabComponentContainerUid") tabComponentContainerUid: String,
        @Path("tabLink") tabLink: String,
        @Query("categoryContainerUid") categoryContainerUid: String?,
        @Query("fields") fields: String?
    ): Response<CategoriesPromotionsResponse>

}
