package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.mergeCart(
    userId: String,
    oldCartId: String?,
    toMergeCartGuid: String?,
    cartId: String,
    fields: FieldsRequested
): Response<Cart> {
    // Merging reuses the service's cart creation call; a null or blank guid becomes cartId, so the
    // current cart is always sent as the merge target.
    return service.createCart(
        userId = userId,
        oldCartId = oldCartId,
        // falls back to the current cart when no guid to merge is given
        toMergeCartGuid = if(toMergeCartGuid.isNullOrBlank()) cartId else toMergeCartGuid,
        fields = fields
    )
}
