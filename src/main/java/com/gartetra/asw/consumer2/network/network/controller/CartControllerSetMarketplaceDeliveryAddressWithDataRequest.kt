/*
 * Sends marketplace delivery data for a cart to the service as a map, together with the requested
 * fields.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

/**
 * Calls the same service method name as setMarketplaceDeliveryAddressRequest, but passes a map and
 * fields instead of an Address.
 */
suspend fun CartController.setMarketplaceDeliveryAddressWithDataRequest(
        userId: String,
        cartId: String,
        data: MutableMap<String, Any>,
        fields: FieldsRequested,
): Response<Unit> =
        service.setMarketplaceAddressDelivery(
                userId,
                cartId,
                data,
                fields,
        )
