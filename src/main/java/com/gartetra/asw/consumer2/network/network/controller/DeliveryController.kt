/*
 * Exposes delivery-slot and delivery-date estimation requests as suspend functions on top of
 * DeliveryService. Each method forwards its arguments unchanged to the matching service method
 * inside callNetwork and returns the resulting ResponseApi, which is typed by both the parsed body
 * and the raw Retrofit Response. No state is kept beyond the injected service, so the methods can
 * be called in any order.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryDateEstimation
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliverySlot
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.DeliveryService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

class DeliveryController(private val service: DeliveryService) {
    
    /**
     * Arguments are passed to the service by position, so their order here must match the service
     * signature. userId defaults to "current" and fields to FieldsRequested.DEFAULT, but an
     * explicit null is forwarded as null.
     */
    suspend fun getDeliverySlots(
        userId: String? = "current",
        cartId: String?,
        deliveryModeCode: String?,
        postalCode: String?,
        serializedAddress: String? = null,
        storeId: String? = null,
        currency: String? = null,
        houseNumber: String? = null,
        lang: String? = null,
        fields: FieldsRequested? = FieldsRequested.DEFAULT
    ): ResponseApi<List<DeliverySlot>, Response<List<DeliverySlot>>> {
        return callNetwork {
            service.getDeliverySlots(
                userId,
                cartId,
                deliveryModeCode,
                postalCode,
                serializedAddress,
                storeId,
                currency,
                houseNumber,
                lang,
                fields
            )
        }
    }

    suspend fun getEstimatedDelivery(
        deliveryModeCode: String?,
        productCode: String?,
        fields: FieldsRequested? = FieldsRequested.DEFAULT
    ): ResponseApi<DeliveryDateEstimation, Response<DeliveryDateEstimation>> {
        return callNetwork {
            service.getEstimatedDelivery(deliveryModeCode, productCode, fields)
        }
    }

    /**
     * Same request as getEstimatedDelivery plus optional coordinates; when latitude and longitude
     * are left out they are forwarded as null, not dropped.
     */
    suspend fun getStoreEstimatedDelivery(
        deliveryModeCode: String?,
        productCode: String?,
        latitude: Double? = null,
        longitude: Double? = null,
        fields: FieldsRequested? = FieldsRequested.DEFAULT
    ): ResponseApi<DeliveryDateEstimation, Response<DeliveryDateEstimation>> {
        return callNetwork {
            service.getStoreEstimatedDelivery(deliveryModeCode, productCode, latitude, longitude, fields)
        }
    }
}
