/*
 * Centers the map once on the UI state's default coordinates. It does nothing if a user position
 * is already stored, or if the default is missing or exactly (0,0). Otherwise it runs two
 * identical 700 ms animations with a 300 ms pause between them. It then stores the target as
 * userPosition and copies the camera's resulting zoom into mapZoom.
 */
package app.ui.stores

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import com.google.android.gms.maps.CameraUpdateFactory

// Centra la mappa sulle coordinate iniziali se la posizione non è ancora impostata
internal suspend fun cameraMove(
    state: StoreFinderUiState,
    cameraPositionState: CameraPositionState,
    userPosition: MutableState<LatLng?>,
    mapZoom: MutableFloatState,
) {
    if (userPosition.value != null) return
    val coordinates = state.defaultMapCoordinates ?: return
    val latitude = coordinates.latitude
    val longitude = coordinates.longitude
    if (latitude == 0.0 && longitude == 0.0) return

    cameraPositionState.animate(
        update = CameraUpdateFactory.newCameraPosition(
            CameraPosition.fromLatLngZoom(
                LatLng(latitude, longitude),
                mapZoom.floatValue,
            ),
        ),
        durationMs = 700,
    )
    // animate suspends until its animation ends, so this pause starts only after the first move.
    delay(300)
    cameraPositionState.animate(
        update = CameraUpdateFactory.newCameraPosition(
            CameraPosition.fromLatLngZoom(
                LatLng(latitude, longitude),
                mapZoom.floatValue,
            ),
        ),
        durationMs = 700,
    )
    // Setting a non-null position makes later calls return at the first check, so centering runs
    // once until userPosition is cleared.
    userPosition.value = LatLng(latitude, longitude)
    mapZoom.floatValue = cameraPositionState.position.zoom
}
