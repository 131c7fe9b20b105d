/*
 * Finds pickup stores for a user's cart with the same paging, location, search and sort options as
 * the plain lookup, plus an optional pickup-availability filter.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.store.StoreStockFinderCart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.getRtsPickupStores(
    userId: String,
    cartId: String,
    countryIso: String?,
    currentPage: Int?,
    pageSize: Int?,
    latitude: Double?,
    longitude: Double?,
    query: String?,
    sort: String?,
    pickupAvailable: Boolean?,
    fields: FieldsRequested
): Response<StoreStockFinderCart> {
    // Here pickupAvailable sits between sort and fields, and swapping neighbouring arguments of
    // equal type, such as latitude and longitude, would still compile but send wrong values.
    return service.getRtsPickupStores(
        userId, cartId, countryIso, currentPage, pageSize, latitude, longitude, query, sort, pickupAvailable, fields
    )
}
