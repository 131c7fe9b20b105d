/*
 * Overload of getDeliveryModes taking fields as a plain String; forwards it, both ids and nullable
 * countryIso to service unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryModeList
import retrofit2.Response

suspend fun CartController.getDeliveryModes(
    userId: String,
    cartId: String,
    fields: String,
    countryIso: String?
): Response<DeliveryModeList> = service.getDeliveryModes(
    userId, cartId, fields, countryIso
)
