/*
 * Wraps the product-interest endpoints of ProductInterestsService so that callers get a
 * ResponseApi instead of a bare Retrofit call. Each method passes its arguments by name,
 * unchanged, to the service method of the same name inside a callNetwork block. The controller
 * holds no state beyond the injected service, so its calls need no particular order. Defaults fill
 * in userId "current", the BACK_IN_STOCK interest type and DEFAULT fields, so a caller usually
 * supplies only a product code.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.product.CustomerInterestsSearchPage
import com.gartetra.asw.consumer2.network.model.product.InterestType
import com.gartetra.asw.consumer2.network.model.product.ProductInterestRelation
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.ProductInterestsService
import retrofit2.Response

class ProductInterestsController(private val service: ProductInterestsService) {

    /**
     * Removes the user's interest in one product for the given notification type. The body type is
     * Unit, so callers judge success from the ResponseApi and not from any payload.
     */
    suspend fun deleteProductInterests(
        userId: String = "current",
        productCode: String,
        notificationType: InterestType = InterestType.BACK_IN_STOCK,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
    ): ResponseApi<Unit, Response<Unit>> {
        return callNetwork {
            service.deleteProductInterests(
                userId = userId,
                productCode = productCode,
                notificationType = notificationType,
                fields = fields
            )
        }
    }

    /**
     * Fetches every interest the user holds for one notification type, returned as a list of
     * strings. Unlike the other methods it takes no product code.
     */
    suspend fun getAllProductInterests(
        userId: String = "current",
        notificationType: InterestType = InterestType.BACK_IN_STOCK,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
    ): ResponseApi<List<String>, Response<List<String>>> {
        return callNetwork {
            service.getAllProductInterests(
                userId = userId,
                notificationType = notificationType,
                fields = fields
            )
        }
    }

    /**
     * Fetches one page of the interests tied to a product, as a CustomerInterestsSearchPage. By
     * default it asks for page 0 with 10 entries and no sort, and needsTotal is true. Page, size
     * and sort may be null, and null values are passed on to the service as they are.
     */
    suspend fun getProductInterests(
        userId: String = "current",
        productCode: String,
        needsTotal: Boolean = true,
        notificationType: InterestType = InterestType.BACK_IN_STOCK,
        currentPage: Int? = 0,
        pageSize: Int? = 10,
        sort: String? = null,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
    ): ResponseApi<CustomerInterestsSearchPage, Response<CustomerInterestsSearchPage>> {
        return callNetwork {
            service.getProductInterests(
                userId = userId,
                productCode = productCode,
                needsTotal = needsTotal,
                notificationType = notificationType,
                currentPage = currentPage,
                pageSize = pageSize,
                sort = sort,
                fields = fields
            )
        }
    }

    /**
     * Registers the user's interest in a product for the given notification type. It returns the
     * resulting ProductInterestRelation wrapped in ResponseApi.
     */
    suspend fun setProductInterests(
        userId: String = "current",
        productCode: String,
        notificationType: InterestType = InterestType.BACK_IN_STOCK,
        fields: FieldsRequested = FieldsRequested.DEFAULT,
    ): ResponseApi<ProductInterestRelation, Response<ProductInterestRelation>> {
        return callNetwork {
            service.setProductInterests(
                userId = userId,
                productCode = productCode,
                notificationType = notificationType,
                fields = fields
            )
        }
    }

}
