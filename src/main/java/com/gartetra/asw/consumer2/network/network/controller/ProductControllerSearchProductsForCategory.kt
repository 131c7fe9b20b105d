package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.product.ProductSearch
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

// The category filter is appended to the query as "query::key:value".
suspend fun ProductController.searchProductsForCategoryCall(query: String, categoryKey: String, categoryValue: String, fields: FieldsRequested, currentPage: Int?, pageSize: Int?, sort: String?
): Response<ProductSearch> = this.service.searchProducts("$query::$categoryKey:$categoryValue", fields, currentPage, pageSize, sort)
