/*
 * Moves the camera to the selected store's geoPoint in a 200 ms animation and raises the zoom by
 * 0.1 from its current value. A missing store or geoPoint falls back to 0.0 and leaves the camera
 * unchanged. A geoPoint at exactly (0,0) does the same, while (0,5) still moves.
 */
package app.ui.stores

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.gartetra.asw.consumer2.network.model.store.StoreStock

// Centra la camera sul negozio selezionato
internal suspend fun stockCamera(
    cameraPositionState: CameraPositionState,
    selectedStore: MutableState<StoreStock?>,
) {
    val storeItem = selectedStore.readSelectedStore()
    val latitude = storeItem?.geoPoint?.latitude ?: 0.0
    val longitude = storeItem?.geoPoint?.longitude ?: 0.0
    if (latitude == 0.0 && longitude == 0.0) return
    val zoom = cameraPositionState.position.zoom
    cameraPositionState.animate(
        update = CameraUpdateFactory.newCameraPosition(
            CameraPosition.fromLatLngZoom(
                LatLng(latitude, longitude),
                zoom + 0.1f,
            ),
        ),
        durationMs = 200,
    )
}
