/*
 * Adds a suspending CartController extension that forwards a cart adjustment to the controller's
 * service and returns the raw, unparsed response body.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response
import okhttp3.ResponseBody

internal suspend fun CartController.adjustCartRequest(
    userId: String?,
    cartCode: String?,
    cartId: String,
    fields: FieldsRequested?,
    adjustmentType: String?
): Response<ResponseBody> {
    // A non-null cartCode overrides cartId: cartCode "A1" with cartId "7" sends "A1", while a null
    // cartCode sends "7".
    val resolvedCartId = cartCode ?: cartId

    return this.service.adjustCart(
        userId,
        resolvedCartId,
        fields,
        adjustmentType
    )
}
