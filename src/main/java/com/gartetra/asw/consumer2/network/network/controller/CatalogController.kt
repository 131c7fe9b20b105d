/*
 * Exposes catalog, category-navigation and brand lookups as suspend functions over the injected
 * CatalogService. Each method forwards its arguments, sometimes reshaped, to one service call
 * inside callNetwork. The controller holds no state besides the service, so calls are independent
 * and may run in any order.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.catalog.BrandData
import com.gartetra.asw.consumer2.network.model.catalog.Brands
import com.gartetra.asw.consumer2.network.model.catalog.CategoryHierarchy
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy
import com.gartetra.asw.consumer2.network.model.navigation.NavigationTab
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CatalogService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.Mode
import retrofit2.Response
import java.util.LinkedHashMap

/**
 * Each method wraps one CatalogService call in callNetwork, so callers get a ResponseApi carrying
 * either the body or an Response typed to the same body.
 */
class CatalogController(private val service: CatalogService) {
    /**
     * No return type is declared here or in getCatalogs, so the ResponseApi type is inferred from
     * whatever the service call returns. When omitted, fields defaults to DEFAULT and mode to
     * MENU.
     */
    suspend fun getCatalogCategory(
        rootCatalogCategoryId: String,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
        mode: Mode = Mode.MENU,
    ) = callNetwork {
        service.getCatalogCategory(rootCatalogCategoryId = rootCatalogCategoryId, fields = fields, mode = mode)
    }

    suspend fun getCatalogs(
        catalogId: String,
        catalogVersion: String,
        rootCatalogCategoryId: String,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
        mode: Mode = Mode.MENU,
    ) = callNetwork {
        service.getCatalogs(catalogId = catalogId, catalogVersion = catalogVersion, rootCatalogCategoryId = rootCatalogCategoryId, fields = fields, mode = mode)
    }

    /**
     * The url is forwarded unchanged, so callers supply the full request address.
     */
    suspend fun getCategories(url: String) : ResponseApi<List<NavigationTab>, Response<List<NavigationTab>>> = callNetwork {
        service.getCategoriesFromUrl(url)
    }

    suspend fun getNavigationCatalog(url: String) : ResponseApi<CategoryHierarchy, Response<CategoryHierarchy>> = callNetwork {
        service.getNavigationCatalog(url)
    }

    suspend fun getBrands(
        catalogId: String,
        catalogVersion: String,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
        brandCodes: List<String>? = null
    ) : ResponseApi<Brands, Response<Brands>> = callNetwork  {
        // The code list is sent as one comma-joined value, e.g. ["a","b"] becomes "a,b", and a
        // null list stays null.
        service.getBrands(catalogId = catalogId, catalogVersion = catalogVersion, fields = fields, brandCodes = brandCodes?.joinToString(","))
    }
    /**
     * Calling getBrands() with no arguments resolves to this overload, because the other one
     * requires catalogId and catalogVersion.
     */
    suspend fun getBrands(
        brandCodes: List<String>? = null
    ) : ResponseApi<Brands, Response<Brands>> = callNetwork  {
        service.getBrands(brandCodes = brandCodes?.joinToString(","))
    }

    /**
     * Unlike the catalog calls, fields defaults to FULL, and the LinkedHashMap keeps its keys in
     * insertion order.
     */
    suspend fun getBrandsList(
        fields: FieldsRequested = FieldsRequested.FULL,
        ) : ResponseApi<LinkedHashMap<String, List<BrandData>>, Response<LinkedHashMap<String, List<BrandData>>>> = callNetwork  {
                service.getBrandsList(fields = fields )
    }

    /**
     * fields has a default but comes before the required categoryId, so a caller that skips fields
     * must pass categoryId by name.
     */
    suspend fun getBrandListFromCategoryId(
        fields: FieldsRequested = FieldsRequested.FULL,
        categoryId: String,
        ) : ResponseApi<LinkedHashMap<String, List<BrandData>>, Response<LinkedHashMap<String, List<BrandData>>>> = callNetwork  {
                service.getBrandListFromCategoryId(categoryId, fields)
    }
}
