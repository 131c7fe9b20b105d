/*
 * Reads the saved payment details for a user's cart within the requested fields.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.PaymentsDetailsResponse
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.getSavedPayments(
    userId: String,
    cartId: String,
    fields: FieldsRequested
): Response<PaymentsDetailsResponse> {
    // The service names these payment subscriptions, and this wrapper only renames the call and
    // returns the response untouched.
    return service.getPaymentSubscriptions(userId, cartId, fields)
}
