package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.product.ProductSearch
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

// The brand filter is appended to the query as "query::key:value".
suspend fun ProductController.searchProductsForBrandCall(query: String, brandKey: String, brandValue: String, fields: FieldsRequested, currentPage: Int, pageSize: Int, sort: String?
): Response<ProductSearch> = this.service.searchProducts("$query::$brandKey:$brandValue", fields, currentPage, pageSize, sort)
