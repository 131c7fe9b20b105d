package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryModeList
import gl.y_2

/**
 * Overload taking fields as a raw String, forwarded unchanged, so callers choose the exact field
 * set.
 */
suspend fun CartController.getDeliveryModes(
    userId: String,
    cartId: String,
    fields: String,
    countryIso: String?
): y_2<DeliveryModeList> = service.getDeliveryModes(
    userId, cartId, fields, countryIso
)
