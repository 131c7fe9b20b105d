/*
 * Wraps a network store record in the store finder model without a user position.
 */
package app.ui.stores

import com.gartetra.asw.consumer2.network.model.store.StoreStock

fun StoreStock.toUiModel(): StoreFinderStoreStockUiModel {
    return this.let {
        StoreFinderStoreStockUiModel(
            storeStock = it
        )
    }
}
