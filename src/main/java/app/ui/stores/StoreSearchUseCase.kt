/*
 * Fetches stores through the app-wide store controller, sending a null query as an empty string.
 */
package app.ui.stores

import com.gartetra.asw.consumer2.network.model.store.StoreStockFinder
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import nl.brisavio.customer.app.core.KVApp

class StoreSearchUseCase {
	private val storeController = KVApp.apis.storeController
	var storeFinder: StoreStockFinder? = null
		private set

	suspend fun loadAllStores(query: String? = null) {
		val response = storeController.getStores(
			query = query ?: "",
			fields = FieldsRequested.FULL,
			pageSize = 10000
		)
		// Each call replaces the earlier result, so readers see only the latest query's stores.
		storeFinder = response.body
	}

	/**
	 * Returns up to 20 stores within the radius and leaves storeFinder untouched.
	 */
	suspend fun loadFirstStores(query: String? = null): StoreStockFinder? {
		val response = storeController.getStores(
			query = query ?: "",
			radius = 100000.0,
			pageSize = 20
		)
		return response.body
	}

}
