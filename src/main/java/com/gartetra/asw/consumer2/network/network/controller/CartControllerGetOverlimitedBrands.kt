/*
 * Asks the service for the brands over their limit in a user's cart and hands back its response
 * untouched.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.product.OverlimitedBrand
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.getOverlimitedBrands(
    userId: String,
    cartId: String,
    fields: FieldsRequested
): Response<List<OverlimitedBrand?>?> {
    // Nothing checks success here, so callers must handle a null body and null list entries.
    return service.getOverlimitedBrands(userId, cartId, fields)
}
