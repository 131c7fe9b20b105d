/*
 * Queries CMS components, either as a filtered page or as a single component by id, and also
 * fetches two kinds of configuration. Every nullable query argument is omitted when null. For
 * example, getComponents(null, "c1", null, 0, 20, null, null, null) sends only categoryCode,
 * currentPage and pageSize.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.Configuration
import com.gartetra.asw.consumer2.network.model.ConfigurationEngraving
import com.gartetra.asw.consumer2.network.model.page.Component
import com.gartetra.asw.consumer2.network.model.page.ComponentList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ComponentService {

    @GET("cms/components")
    suspend fun getComponents(
        @Query("catalogCode") catalogCode: String?,
        @Query("categoryCode") categoryCode: String?,
        @Query("componentIds") componentIds: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("productCode") productCode: String?,
        @Query("sort") sort: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<ComponentList>

    @GET("cms/components/{componentId}")
    suspend fun getComponent(
        @Path("componentId") componentId: String,
        @Query("catalogCode") catalogCode: String?,
        @Query("categoryCode") categoryCode: String?,
        @Query("productCode") productCode: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<Component>

    /**
     * lang defaults to null, so calling this with no argument requests configurations/group with
     * no lang parameter.
     */
    @GET("configurations/group")
    suspend fun getConfigurationGroup(@Query("lang") lang: String? = null): Response<List<Configuration>>

    /**
     * Uses the same engravingConfiguration path as EngravingService, but decodes the reply into
     * ConfigurationEngraving and sends no fields parameter.
     */
    @GET("engravingConfiguration")
    suspend fun getEngravingConfiguration(): Response<ConfigurationEngraving>
}
