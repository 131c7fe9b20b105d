/*
 * Zooms in by 2 levels over 200 ms, centered on the value read from mapCenter. A null center maps
 * to 0.0, so both a null center and one at exactly (0,0) return early without moving. mapCenter is
 * read again when the target is built, so the check and the target use separate reads.
 */
package app.ui.stores

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

// Ingrandisce la mappa sul centro impostato
internal suspend fun zoomCamera(
    cameraPositionState: CameraPositionState,
    mapCenter: MutableState<LatLng?>,
) {
    val latitude = mapCenter.readMapCenter()?.latitude ?: 0.0
    val longitude = mapCenter.readMapCenter()?.longitude ?: 0.0
    if (latitude == 0.0 && longitude == 0.0) return
    val zoom = cameraPositionState.position.zoom
    cameraPositionState.animate(
        update = CameraUpdateFactory.newCameraPosition(
            CameraPosition.fromLatLngZoom(
                LatLng(
                    mapCenter.readMapCenter()?.latitude ?: 0.0,
                    mapCenter.readMapCenter()?.longitude ?: 0.0,
                ),
                zoom + 2f,
            ),
        ),
        durationMs = 200,
    )
}
