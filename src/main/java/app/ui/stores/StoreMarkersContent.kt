package app.ui.stores

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.google.android.gms.maps.model.LatLng
import com.gartetra.asw.consumer2.network.model.store.StoreStock

/**
 * Builds map cluster items from the store list and renders them with selection handling.
 */
internal class StoreMarkersContent(
    private val stores: List<StoreListItem>,
    private val selectedStore: MutableState<StoreStock?>,
    private val mapCenter: MutableState<LatLng?>,
) {
    @Composable
    fun renderMarkers() {
        // Stores without a geo point are placed at latitude and longitude zero instead of being
        // skipped.
        val items = stores.map { item ->
            StoreClusterItem(
                position = LatLng(
                    item.store.geoPoint?.latitude ?: 0.0,
                    item.store.geoPoint?.longitude ?: 0.0,
                ),
                title = "store_${item.store.externalId}",
                snippet = "",
                store = item.store,
            )
        }
        showClustering(
            storeItems = items,
            onItemSelected = remember(selectedStore) { StockSelectedHandler(selectedStore) },
            onClusterClick = remember { MapLocationSelectedHandler(mapCenter) },
            selectedStore = readSelectedStore(selectedStore),
        )
    }
}
