/*
 * Looks up pickup stores with stock for a user's cart, passing paging, location, search and sort
 * options to the service unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.getPickupStores(
    userId: String,
    cartId: String,
    countryIso: String?,
    currentPage: Int?,
    pageSize: Int?,
    latitude: Double?,
    longitude: Double?,
    query: String?,
    sort: String?,
    fields: FieldsRequested
): Response<StoreStock> {
    // Arguments go by position, so their order must match the service's parameters, and null
    // options are forwarded as null.
    return service.getPickupStores(
        userId, cartId, countryIso, currentPage, pageSize, latitude, longitude, query, sort, fields
    )
}
