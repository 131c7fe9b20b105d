/*
 * Searches purchased products through PurchasedProductsService, returning a ProductSearch wrapped
 * in ResponseApi. Both overloads forward query, sort and paging by name inside callNetwork. They
 * differ only in the type of fields, and in whether sort may be null.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.product.ProductSearch
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.PurchasedProductsService
import retrofit2.Response

class PurchasedProductsController(private val service: PurchasedProductsService) {


    /**
     * Takes fields as a raw string and requires a non-null sort. The page number and page size may
     * be null.
     */
    suspend fun search(
        fields: String,
        query: String,
        sort: String,
        currentPage: Int?,
        pageSize: Int?,
    ): ResponseApi<ProductSearch, Response<ProductSearch>> {
        return callNetwork {
            service.search(
                fields = fields,
                query = query,
                sort = sort, currentPage = currentPage, pageSize = pageSize
            )
        }
    }

    /**
     * Takes fields as a FieldsRequested value and accepts a null sort. Overload resolution selects
     * this form whenever fields has that type.
     */
    suspend fun search(
        fields: FieldsRequested,
        query: String,
        sort: String?,
        currentPage: Int?,
        pageSize: Int?,
    ): ResponseApi<ProductSearch, Response<ProductSearch>> {
        return callNetwork {
            service.search(
                fields = fields,
                query = query,
                sort = sort, currentPage = currentPage, pageSize = pageSize
            )
        }
    }
}
