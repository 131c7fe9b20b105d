package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryModeList
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2

/**
 * Overload taking FieldsRequested; countryIso may be null and is forwarded as is.
 */
suspend fun CartController.getDeliveryModes(
    userId: String,
    cartId: String,
    fields: FieldsRequested,
    countryIso: String?
): y_2<DeliveryModeList> = service.getDeliveryModes(
    userId, cartId, fields, countryIso
)
