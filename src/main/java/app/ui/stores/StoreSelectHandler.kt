package app.ui.stores

import com.gartetra.asw.consumer2.network.model.store.StoreStock

private class StoreSelectHandler(
    private val viewModel: StoreFinderViewModel,
) {
    operator fun invoke(
        store: StoreStock,
        originFromStockHome: Boolean,
    ) {
        // Passes the origin flag along unchanged, so the details screen knows it was opened from
        // stock home.
        viewModel.openStoreDetails(
            storeDetails = store,
            inMap = originFromStockHome,
        )
    }
}
