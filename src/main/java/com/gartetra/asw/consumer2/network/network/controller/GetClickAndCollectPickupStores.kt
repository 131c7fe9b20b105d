/*
 * Forwards every argument, in declared order, to service and returns its StoreStockFinderCart
 * Response unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.store.StoreStockFinderCart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

/**
 * The nullable paging, location, query, sort and pickup filters are passed through as given;
 * nothing fills defaults here, so a null reaches service as null.
 */
suspend fun CartController.getClickAndCollectPickupStores(
    userId: String,
    cartId: String,
    countryIso: String,
    currentPage: Int?,
    pageSize: Int?,
    latitude: Double?,
    longitude: Double?,
    query: String?,
    sort: String?,
    pickupAvailable: Boolean?,
    fields: FieldsRequested,
): Response<StoreStockFinderCart> = service.getClickAndCollectPickupStores(
    userId, cartId, countryIso,
    currentPage, pageSize,
    latitude, longitude, query, sort, pickupAvailable, fields
)
