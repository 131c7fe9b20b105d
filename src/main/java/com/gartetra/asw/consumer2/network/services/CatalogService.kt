/*
 * Fetches catalog category trees, brand lists and navigation tabs. Some methods use fixed path
 * templates filled with catalog, version and category ids. The @Url methods instead take a full or
 * base-relative URL from the caller, and their annotation carries no path. The nullable fields,
 * mode and codes arguments are left out of the query when null.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.catalog.BrandData
import com.gartetra.asw.consumer2.network.model.catalog.Brands
import com.gartetra.asw.consumer2.network.model.catalog.CategoryHierarchy
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy
import com.gartetra.asw.consumer2.network.model.navigation.NavigationTab
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface CatalogService {

    @GET("catalogs/{catalogId}/{catalogVersionId}/categories/{rootCatalogCategoryId}")
    suspend fun getCatalogs(
        @Path("catalogId") catalogId: String,
        @Path("catalogVersionId") catalogVersion: String,
        @Path("rootCatalogCategoryId") rootCatalogCategoryId: String,
        @Query("fields") fields: FieldsRequested?,
        @Query("mode") mode: Mode?
    ): Response<CategoryHierarchy>

    @GET("catalogs/categories/{rootCatalogCategoryId}")
    suspend fun getCatalogCategory(
        @Path("rootCatalogCategoryId") rootCatalogCategoryId: String,
        @Query("fields") fields: FieldsRequested?,
        @Query("mode") mode: Mode?
    ): Response<NavigationCategoryHierarchy>

    /**
     * The two getBrands overloads differ in their parameters. This one targets a specific catalog
     * and version; the one below calls the unversioned catalogs/brands path with only the codes
     * filter.
     */
    @GET("catalogs/{catalogId}/{catalogVersionId}/brands")
    suspend fun getBrands(
        @Path("catalogId") catalogId: String,
        @Path("catalogVersionId") catalogVersion: String,
        @Query("fields") fields: FieldsRequested?,
        @Query("codes") brandCodes: String?
    ): Response<Brands>

    @GET("catalogs/brands")
    suspend fun getBrands(
        @Query("codes") brandCodes: String?
    ): Response<Brands>

    @GET
    suspend fun getNavigationCatalog(@Url url: String): Response<CategoryHierarchy>

    /**
     * Declaring LinkedHashMap makes the decoded map keep insertion order, so callers see the brand
     * groups in the order the converter read them.
     */
    @GET("categories/brandRoot/map")
    suspend fun getBrandsList(@Query("fields") fields: FieldsRequested?): Response<LinkedHashMap<String, List<BrandData>>>

    @GET("categories/{categoryId}/map")
    suspend fun getBrandListFromCategoryId(
        @Path("categoryId") categoryId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<LinkedHashMap<String, List<BrandData>>>

    @GET
    suspend fun getCategoriesFromUrl(@Url url: String): Response<List<NavigationTab>>

}
