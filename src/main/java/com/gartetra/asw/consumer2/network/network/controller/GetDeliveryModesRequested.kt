/*
 * Overload of getDeliveryModes that takes FieldsRequested instead of a String for fields; both ids
 * and the nullable countryIso are forwarded to service unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryModeList
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.getDeliveryModes(
    userId: String,
    cartId: String,
    fields: FieldsRequested,
    countryIso: String?
): Response<DeliveryModeList> = service.getDeliveryModes(
    userId, cartId, fields, countryIso
)
