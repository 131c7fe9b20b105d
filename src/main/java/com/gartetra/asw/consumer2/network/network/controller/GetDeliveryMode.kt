package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2

/**
 * Fetches the cart's delivery mode; fields is passed through as a FieldsRequested value, not a
 * string.
 */
suspend fun CartController.getDeliveryMode(
    userId: String,
    cartId: String,
    fields: FieldsRequested
): y_2<DeliveryMode> = service.getDeliveryMode(
    userId, cartId, fields
)
