/*
 * Exposes store lookups as suspend functions, each forwarding its arguments unchanged to the
 * matching StoreService call inside callNetwork, so every request goes through that one wrapper.
 * The controller keeps no state beyond the injected service, and fields defaults to FULL
 * throughout.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.model.store.StoreStockFinder
import com.gartetra.asw.consumer2.network.model.store.StoreStockList
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.FieldsRequested.FULL
import com.gartetra.asw.consumer2.network.services.StoreService

class StoreController(
	private val service: StoreService
) {
	suspend fun getProvinces(fields: FieldsRequested = FULL) = callNetwork {
		service.getProvinces(fields)
	}

	@JvmOverloads
	suspend fun getStoreDetail(
		storeId: String,
		fields: FieldsRequested = FULL
	) = callNetwork { service.getStoreDetail(storeId, fields) }

	/**
	 * Text search that, unless told otherwise, asks for page 0 with 20 results within a radius of
	 * 100000.0; nullable filters are passed to the service as null when not given.
	 */
	@JvmOverloads
	suspend fun getStores(
		query: String,
		radius: Double = 100000.0,
		fields: FieldsRequested = FULL,
		currentPage: Int = 0,
		pageSize: Int = 20,
		sort: String? = null,
		features: String? = null,
		country: String? = null,
		pickupAvailable: Boolean? = null,
		posType: String? = null
	) = callNetwork {
		service.getStores(
			query,
			radius,
			fields,
			currentPage,
			pageSize,
			sort,
			features,
			country,
			pickupAvailable,
			posType
		)
	}

	/**
	 * latitude and longitude have no defaults yet follow the defaulted accuracy and radius, so
	 * Kotlin callers must either name them or pass accuracy and radius first.
	 */
	suspend fun getStores(
		accuracy: Double = 0.0,
		radius: Double = 100000.0,
		latitude: Double,
		longitude: Double,
		fields: FieldsRequested = FULL,
		currentPage: Int = 0,
		pageSize: Int = 20,
		sort: String? = null,
		features: String? = null,
		country: String? = null,
		pickupAvailable: Boolean? = null,
		posType: String? = null
	) = callNetwork {
		service.getStores(
			accuracy,
			radius,
			latitude,
			longitude,
			fields,
			currentPage,
			pageSize,
			sort,
			features,
			country,
			pickupAvailable,
			posType
		)
	}

	suspend fun getStoresByCountry(
		countryIso: String,
		fields: FieldsRequested = FULL
	) = callNetwork { service.getStoresByCountry(countryIso, fields) }

	suspend fun getStoresByTown(
		townName: String,
		fields: FieldsRequested = FULL
	) = callNetwork { service.getStoresByTown(townName, fields) }

	suspend fun getTownsByProvince(
		provinceName: String,
		fields: FieldsRequested = FULL
	) = callNetwork { service.getTownsByProvince(provinceName, fields) }
}
