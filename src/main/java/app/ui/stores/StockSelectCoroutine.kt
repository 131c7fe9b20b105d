package app.ui.stores

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Con un negozio selezionato azzera il centro della mappa e sposta la camera sul negozio
internal fun stockSelect(
    scope: CoroutineScope,
    cameraPositionState: CameraPositionState,
    selectedStore: MutableState<StoreStock?>,
    mapCenter: MutableState<LatLng?>,
) {
    // The map centre is cleared first, so store selection and map-centre zoom do not both drive
    // the camera.
    if (selectedStore.readSelectedStore() != null) {
        mapCenter.writeMapCenter(null)
        // Launched in the given scope and not awaited; the camera function reads the selection
        // again when it runs.
        scope.launch {
            stockCamera(
                cameraPositionState,
                selectedStore,
            )
        }
    }
}
