/*
 * Passes user id, cart id and the FieldsRequested value straight to service and returns its
 * DeliveryMode Response unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.getDeliveryMode(
    userId: String,
    cartId: String,
    fields: FieldsRequested
): Response<DeliveryMode> = service.getDeliveryMode(
    userId, cartId, fields
)
