package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.store.MarketShopDetail
import com.gartetra.asw.consumer2.network.model.store.MarketShopEvaluations
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.MarketplaceService
import retrofit2.Response

/**
 * Both calls default to FieldsRequested.FULL, while PageController defaults to DEFAULT. Callers
 * that need a lighter payload must pass fields explicitly.
 */
class MarketplaceController(private val service: MarketplaceService) {

    /**
     * Obtiene el detalle de una tienda.
     *
     * @param shopCode Código de la tienda
     * @param fields Nivel de campos a incluir en la respuesta
     * @return ResponseApi con el detalle de la tienda
     */
    suspend fun getShopDetail(
        shopCode: String,
        fields: FieldsRequested = FieldsRequested.FULL
    ): ResponseApi<MarketShopDetail, Response<MarketShopDetail>> =
        callNetwork {
            // The service call runs inside callNetwork, so the caller receives a ResponseApi
            // rather than the raw service result.
            service.getShopDetail(shopCode, fields)
        }

    /**
     * Obtiene las evaluaciones de una tienda con paginación.
     *
     * @param shopCode Código de la tienda
     * @param pageSize Tamaño de página (default: 20)
     * @param currentPage Página actual (default: 1)
     * @param fields Nivel de campos
     * @return ResponseApi con las evaluaciones
     */
    suspend fun getShopEvaluations(
        shopCode: String,
        pageSize: Int = 20,
        currentPage: Int = 1,
        fields: FieldsRequested = FieldsRequested.FULL
    ): ResponseApi<MarketShopEvaluations, Response<MarketShopEvaluations>> =
        callNetwork {
            // Paging values go through unchanged: defaults are 20 per page starting at page 1. No
            // bounds are checked here on zero or negative values.
            service.getShopEvaluations(
                shopCode,
                pageSize,
                currentPage,
                fields
            )
        }
}
