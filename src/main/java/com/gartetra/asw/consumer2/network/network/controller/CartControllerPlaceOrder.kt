package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

/**
 * Only call that returns data: an OrderDetail, limited to the given FieldsRequested, wrapped in
 * Response.
 */
suspend fun CartController.placeOrder(
    userId: String,
    cartId: String,
    fields: FieldsRequested,
): Response<OrderDetail> =
    service.placeOrder(userId, cartId, fields)
