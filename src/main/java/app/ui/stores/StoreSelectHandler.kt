/*
 * Acts as a function taking a store and a flag, and forwards both to openStoreDetails with the
 * flag passed as inMap.
 */
package app.ui.stores

import com.gartetra.asw.consumer2.network.model.store.StoreStock

internal class StoreSelectHandler(
    private val viewModel: StoreFinderViewModel,
) : (StoreStock, Boolean) -> Unit {
    override fun invoke(
        store: StoreStock,
        originFromStockHome: Boolean,
    ) {
        viewModel.openStoreDetails(
            storeDetails = store,
            inMap = originFromStockHome,
        )
    }
}
