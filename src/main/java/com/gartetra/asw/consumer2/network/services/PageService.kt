/*
 * Retrofit endpoints that fetch CMS pages as PageAdapted: the homepage, a page by id in the path,
 * or a page chosen by query filters.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.page.PageAdapted
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PageService {
    @GET("cms/pages/homepage")
    suspend fun getHomePage(@Query("fields")fields: FieldsRequested): Response<PageAdapted>

    @GET("cms/pages/{pageId}")
    suspend fun getPage(
        @Path("pageId")pageId: String,
        @Query("fields")fields: FieldsRequested
    ): Response<PageAdapted>

    /**
     * Every filter is optional and null ones are dropped, so getPage(null, null, null, null)
     * requests plain cms/pages.
     */
    @GET("cms/pages")
    suspend fun getPage(
        @Query("code") code: String?,
        @Query("pageLabelOrId") pageLabelOrId: String?,
        @Query("pageType") pageType: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<PageAdapted>
}
