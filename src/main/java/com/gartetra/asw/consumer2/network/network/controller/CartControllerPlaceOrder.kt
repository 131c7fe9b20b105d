package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2

/**
 * Only call that returns data: an OrderDetail, limited to the given FieldsRequested, wrapped in
 * y_2.
 */
suspend fun CartController.placeOrder(
    userId: String,
    cartId: String,
    fields: FieldsRequested,
): y_2<OrderDetail> =
    service.placeOrder(userId, cartId, fields)
