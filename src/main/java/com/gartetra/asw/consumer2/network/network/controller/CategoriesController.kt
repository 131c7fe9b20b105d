/*
 * Exposes category lookups as suspend functions. Each passes its category code and requested
 * fields straight to CategoriesService inside callNetwork. Callers get back a ResponseApi typed on
 * both the body and the Retrofit Response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.catalog.Category
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CategoriesService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

class CategoriesController(private val service: CategoriesService) {

    suspend fun getCategoryDetails(
        categoryCode: String,
        fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<Category, Response<Category>> = callNetwork {
        service.getCategoryDetails(categoryCode, fields)
    }

    /**
     * Omitting fields sends FieldsRequested.DEFAULT. The result is typed on List<Product> to match
     * what the service method returns inside callNetwork.
     */
    suspend fun getProductsForCategoryCode(
        categoryCode: String,
        fields: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<List<Product>, Response<List<Product>>> = callNetwork {
        service.getProductsForCategoryCode(categoryCode, fields)
    }
}
