/*
 * Exposes two promotion lookups from PromotionsService as suspend calls that return ResponseApi.
 * Each method sends its arguments in order to the matching service method inside callNetwork. The
 * fields value is a plain string that defaults to "DEFAULT".
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.product.TopPromotion
import com.gartetra.asw.consumer2.network.model.promotion.CategoriesPromotionsResponse
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.PromotionsService
import retrofit2.Response

class PromotionsController(private val service: PromotionsService) {

    suspend fun getBrandGWPPromotions(brandCode: String, fields: String = "DEFAULT"):
            ResponseApi<List<TopPromotion>, Response<List<TopPromotion>>> {
        return callNetwork {
            service.getBrandGWPPromotions(brandCode, fields )
        }
    }

    /**
     * Needs a tab container uid, a tab link and a category container uid, passed in that order.
     * All three are required strings with no defaults.
     */
    suspend fun getCategoriesPromotions(tabComponentContainerUid: String, tabLink: String, categoryContainerUid: String, fields: String = "DEFAULT"):
            ResponseApi<CategoriesPromotionsResponse, Response<CategoriesPromotionsResponse>> {
        return callNetwork {
            service.getCategoriesPromotions(tabComponentContainerUid, tabLink, categoryContainerUid, fields )
        }
    }
}
