package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.product.TopPromotion
import com.gartetra.asw.consumer2.network.model.promotion.CategoriesPromotionsResponse
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.PromotionsService
import gl.y_2

/**
 * Both calls pass fields as a plain string defaulting to "DEFAULT", unlike the other controllers,
 * which take FieldsRequested.
 */
class PromotionsController(private val service: PromotionsService) {

    suspend fun getBrandGWPPromotions(brandCode: String, fields: String = "DEFAULT"):
            ResponseApi<List<TopPromotion>, y_2<List<TopPromotion>>> {
        return callNetwork {
            service.getBrandGWPPromotions(brandCode, fields )
        }
    }

    /**
     * All three identifiers are required and are handed to the service in this order.
     */
    suspend fun getCategoriesPromotions(tabComponentContainerUid: String, tabLink: String, categoryContainerUid: String, fields: String = "DEFAULT"):
            ResponseApi<CategoriesPromotionsResponse, y_2<CategoriesPromotionsResponse>> {
        return callNetwork {
            service.getCategoriesPromotions(tabComponentContainerUid, tabLink, categoryContainerUid, fields )
        }
    }
}
