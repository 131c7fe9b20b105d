/*
 * Adjusts a cart through the service using a single identifier, either the cart code or the cart
 * id, and passes the fields, adjustment type and group through unchanged, returning the raw
 * response body.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response
import okhttp3.ResponseBody

suspend fun CartController.adjustByIdentifierCall(
    userId: String,
    cartCode: String?,
    cartId: String,
    fields: FieldsRequested,
    adjustmentType: String,
    adjustmentGroup: String
): Response<ResponseBody> {
    // The cart code takes precedence over the cart id when present
    val identifier = when {
        cartCode != null -> cartCode
        else -> cartId
    }
    return service.adjustByIdentifier(userId, identifier, fields, adjustmentType, adjustmentGroup)
}
