/*
 * When mapCenter reads as non-null, passes null to writeSelectedStore and then launches zoomCamera
 * in the scope, returning without waiting. The store is cleared before the launch, so it is
 * cleared even if the zoom coroutine never runs.
 */
package app.ui.stores

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Con un centro della mappa impostato deseleziona il negozio e ingrandisce la mappa
internal fun zoomSelect(
    scope: CoroutineScope,
    cameraPositionState: CameraPositionState,
    mapCenter: MutableState<LatLng?>,
    selectedStore: MutableState<StoreStock?>,
) {
    if (mapCenter.readMapCenter() != null) {
        selectedStore.writeSelectedStore(null)
        scope.launch {
            zoomCamera(
                cameraPositionState,
                mapCenter,
            )
        }
    }
}
