/*
 * Draws each store as a cluster item with default clustering. A marker tap selects that store, a
 * cluster tap writes the reported LatLng as the map center, and the current selection goes in as
 * selectedMarker.
 */
package app.ui.stores

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.google.android.gms.maps.model.LatLng
import com.gartetra.asw.consumer2.network.model.store.StoreStock

internal class StoreMarkersContent(
    private val stores: List<StoreStockUiModel>,
    private val selectedStore: MutableState<StoreStock?>,
    private val mapCenter: MutableState<LatLng?>,
) {
    @Composable
    fun renderMarkers() {
        // A store with no geo point lands at 0.0, 0.0; a store with external id 7 is titled
        // store_7.
        val items = stores.map { item ->
            StoreClusterItem(
                itemPosition = LatLng(
                    item.storeStock.geoPoint?.latitude ?: 0.0,
                    item.storeStock.geoPoint?.longitude ?: 0.0,
                ),
                itemTitle = "store_${item.storeStock.externalId}",
                itemSnippet = "",
                store = item.storeStock,
            )
        }
        // The cluster handler is remembered without keys, so it keeps the first mapCenter passed
        // in.
        DefaultClustering(
            markers = items,
            onMarkerClick = remember(selectedStore) { StockSelectedHandler(selectedStore) },
            onClusterClick = remember { MapLocationSelectedHandler(mapCenter) },
            selectedMarker = readSelectedStore(selectedStore),
        )
    }
}
